package com.alnedex.pd.sj.keyboard.utils;
public class EmoticonsKeyboardUtils {}
