package com.alnedex.pd.record.content.doctorRecord;

/**
 * A record that a doctor files from a chat message: its RecordType value, the message id, the
 * text, the picture and the doctor who filed it.
 */
public class DoctorRecordContent {

    private int type;
    private long msgId;
    private String content;
    private String pic;
    private long doctorId;

    public static DoctorRecordContent getDoctorRecordContent(int type, long msgId, String content, String pic, long doctorId) {
        DoctorRecordContent recordContent = new DoctorRecordContent();
        recordContent.type = type;
        recordContent.msgId = msgId;
        recordContent.content = content;
        recordContent.pic = pic;
        recordContent.doctorId = doctorId;
        return recordContent;
    }

    public int getType() {
        return type;
    }

    public String getContent() {
        return content;
    }

    public String getPic() {
        return pic;
    }

    public long getDoctorId() {
        return doctorId;
    }
}
