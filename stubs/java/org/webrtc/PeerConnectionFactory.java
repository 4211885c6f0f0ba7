/* Stand-in for WebRTC's peer connection factory (WebRTC is not served); see PeerConnection. */
package org.webrtc;

public class PeerConnectionFactory {
    public PeerConnection createPeerConnection(boolean video, PeerConnection.Observer observer) {
        return new PeerConnection(observer, video);
    }

    public void dispose() {
    }
}
