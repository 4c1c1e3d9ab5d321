/*
 * Marks whether a change hit the normal memo list or the recycle list.
 */
package com.dorvotro;

public enum ChangeInfo 
{
	ChangedType_NormalMemoAdd, //普通的内容产生变化
	ChangedType_RecycleMemoAdd; //回收站的内容产生变化
}
