package com.alnedex.pd.sj.keyboard.adapter;
public class PageSetAdapter {}
