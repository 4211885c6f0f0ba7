/*
 * Request for a simulated video call, carrying a routine version number, a mode string and a chat
 * key. Each value is stored and returned unchanged, with no checks.
 */
package com.dalbemex.base.model.im;

/** 
* @ClassName: VideoChatReq 
* @Description: 模拟视频通话请求
*/
public class VideoChatReq {

	private int videoChatRoutineVersion;
	
	private String mode;
	
	private String chatKey;

	public int getVideoChatRoutineVersion() {
		return videoChatRoutineVersion;
	}

	public void setVideoChatRoutineVersion(int videoChatRoutineVersion) {
		this.videoChatRoutineVersion = videoChatRoutineVersion;
	}

	public String getMode() {
		return mode;
	}

	public void setMode(String mode) {
		this.mode = mode;
	}

	public String getChatKey() {
		return chatKey;
	}

	public void setChatKey(String chatKey) {
		this.chatKey = chatKey;
	}
	
}
