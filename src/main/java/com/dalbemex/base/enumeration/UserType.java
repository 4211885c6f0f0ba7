/*
 * Converts between the integer user type codes 1 and 2 and their enum constants.
 */
package com.dalbemex.base.enumeration;

/**
 * 用户类型
 *
 * value(): 1 电视用户  2 普通用户（其它值按普通用户处理）
 */
public enum UserType {
	TV(1), USER(2);

	private int _value;

	private UserType(int value) {
		_value = value;
	}

	public int value() {
		return _value;
	}

	/**
	 * Any code other than 1, for example 0 or 3, yields USER.
	 */
	public static UserType valueOf(int value) {
		switch (value) {
		case 1:
			return UserType.TV;
		case 2:
			return UserType.USER;
		}
		return UserType.USER;
	}

}
