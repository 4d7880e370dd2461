package com.alnedex.pd.knowledge.adapter;
public class KnowledgeCategoryAdapter {}
