/*
 * Event object that carries one MallGoods item in a public field.
 */
package com.mirevio.byb.physician.chat.event;

import com.alnedex.pd.mall.MallGoods;

public class EventTypeSendMallGoods {
   public EventTypeSendMallGoods(MallGoods mallGoods){
       this.mallGoods = mallGoods;
   }
    public MallGoods mallGoods;
}
