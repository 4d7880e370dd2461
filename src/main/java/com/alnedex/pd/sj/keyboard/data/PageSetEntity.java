package com.alnedex.pd.sj.keyboard.data;
public class PageSetEntity {}
