/*
 * Wraps a public list of DrugContent entries, which starts out empty.
 */
package com.alnedex.pd.record.content.drug;

import java.util.ArrayList;
import java.util.List;

public class TempDrugContent {
    
    public List<DrugContent> drugs = new ArrayList<DrugContent>();
}
