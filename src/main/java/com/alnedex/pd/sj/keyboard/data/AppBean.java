package com.alnedex.pd.sj.keyboard.data;
public class AppBean {}
