package com.dorvotro;

/** 定义复数,单数选择枚举类 */
public enum ChoiceType {
	/** 单选 */
	ChoiceType_Single,
	/** 复选 */
	ChoiceType_Multi
}
