/*
 * Download, install and selection states of a skin. SkinListAdapter uses them to decide which
 * buttons a row shows.
 */
package com.dorvotro;

enum SkinAppliStatus
{
	SkinAppliStatus_UnDownLoad,		//皮肤还没下载
	SkinAppliStatus_UnInstalled,	//皮肤未安装
	SkinAppliStatus_Installed,		//皮肤已安装
	SkinAppliStatus_Selected,		//皮肤已选择
	SkinAppliStatus_NeedUpdate, 	//皮肤需要更新
}
