/*
 * An event that carries a chosen province, city and hospital together. The constructor stores all
 * three references exactly as given, with no checks.
 */
package com.mirevio.byb.physician.event;

import com.alnedex.pd.db.entity.City;
import com.alnedex.pd.db.entity.Hospital;
import com.alnedex.pd.db.entity.Province;

@SuppressWarnings("serial")
public class EventTypeChooseHospital {
    public Province province ;
    public City city ;
    public Hospital hospital ;
    public EventTypeChooseHospital(Province province,City city,Hospital hospital) {this.province = province; this.city = city;this.hospital = hospital;   }

}
