/*
 * Numbers four message kinds from 1 to 4, and valueOf(int) returns TextMsg for any other number,
 * so 0 and 5 both read as text.
 */
package com.dalbemex.base.enumeration;

/**
 * 消息类型
 */
public enum MsgType {
	
	
	TextMsg(1),
	
	PhotoMsg(2),
	
	VoiceMsg(3),
	
	VideoMsg(4),
	
	;
	
	private int _value;
	
	private MsgType(int value) {
		this._value = value;
	}

	public int value() {
		return _value;
	}
	
	public static MsgType valueOf(int value) {
		switch (value) {
			
			case 1:
				return TextMsg;
			case 2:
				return PhotoMsg;
			case 3:
				return VoiceMsg;
			case 4:
				return VideoMsg;	
			
			
			default:
				return TextMsg;
		}
	}
}
