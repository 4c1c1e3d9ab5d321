package com.dorvotro;

/** 定义工具栏三种状态 */
public enum ToolbarStatus {
	/** 正常 */
	ToolbarStatus_Normal,
	/** 删除 */
	ToolbarStatus_Delete,
	/** 移动 */
	ToolbarStatus_Move
}
