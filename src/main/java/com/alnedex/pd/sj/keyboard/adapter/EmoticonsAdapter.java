package com.alnedex.pd.sj.keyboard.adapter;
public class EmoticonsAdapter { public static class ViewHolder {} }
