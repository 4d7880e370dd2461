/*
 * An event that wraps a single chosen Province, stored unchecked in mProvince.
 */
package com.mirevio.byb.physician.event;

import com.alnedex.pd.db.entity.Province;

@SuppressWarnings("serial")
public class EventTypeChooseProvince {
    public Province mProvince ;
    public EventTypeChooseProvince(Province province) {this.mProvince = province;   }

}
