/*
 * Reply to a simulated video call, carrying the same routine version and chat key fields as
 * VideoChatReq plus an allow flag. That flag reads false, the Java default, until set.
 */
package com.dalbemex.base.model.im;

/** 
* @ClassName: VideoChatResp 
* @Description: 模拟视频通话响应
*/
public class VideoChatResp {

	private int videoChatRoutineVersion;
	
	private boolean allow;
	
	private String chatKey;

	public int getVideoChatRoutineVersion() {
		return videoChatRoutineVersion;
	}

	public void setVideoChatRoutineVersion(int videoChatRoutineVersion) {
		this.videoChatRoutineVersion = videoChatRoutineVersion;
	}

	public boolean isAllow() {
		return allow;
	}

	public void setAllow(boolean allow) {
		this.allow = allow;
	}

	public String getChatKey() {
		return chatKey;
	}

	public void setChatKey(String chatKey) {
		this.chatKey = chatKey;
	}
}
