/*
 * Serializable holder for a single Link value.
 */
package com.alnedex.pd.chat.entity;

import java.io.Serializable;

public class ChatMessageExtra implements Serializable {
	public Link link;
}
