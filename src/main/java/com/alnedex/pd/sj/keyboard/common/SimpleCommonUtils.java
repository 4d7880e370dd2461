package com.alnedex.pd.sj.keyboard.common;
public class SimpleCommonUtils {}
