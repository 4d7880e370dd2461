package com.alnedex.pd.sns.fragment;
public class SNSMainPageFragment {}
