/*
 * Serializable pair of a link URL and its display text.
 */
package com.alnedex.pd.chat.entity;

import java.io.Serializable;

public class Link implements Serializable {
    public String url;
    public String text;
}
