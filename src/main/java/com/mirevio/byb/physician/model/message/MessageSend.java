/*
 * Describes an outgoing message; one constructor takes type, id, audio duration and path, the
 * other text, type and user id, and each sets the fields it skips to empty strings.
 */
package com.mirevio.byb.physician.model.message;

public class MessageSend {

	public String type;
	public String id;
	public String audio_duration;
	public String path;

	public String sendInfo;

	public MessageSend(String type, String id, String audio_duration, String path) {
		super();
		this.type = type;
		this.id = id;
		this.audio_duration = audio_duration;
		this.path = path;
		this.sendInfo = "";
	}

	public MessageSend(String message, String type, String userId) {
		this.sendInfo = message;
		this.type = type;
		this.id = userId;
		this.audio_duration = "";
		this.path = "";
	}

}
