package com.alnedex.pd.chat.event;

//医生历史咨询记录
public class EventTypeChatDoctorHistory {
}
