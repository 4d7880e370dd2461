package com.mirevio.byb.physician.personal.service.entity;

import java.io.Serializable;

public class ServiceInfo implements Serializable {
    /** serialVersionUID */
    private static final long serialVersionUID = 1L;

    public int id;//医生服务id  唯一
    public boolean isSelect = false;
    
    public int serviceType;//    服务类型 1：预约通话、2：留言问诊、3：图文问诊(非在线)、4：短程门诊(非在线)、5：预约门诊、6：邀请专家、7：健康管理、8：会诊 创建服务所需
    public String billingType;//    计费单位 月，日，八小时，一小时等
    public int billingNum;//    计费数量
    public int price;//    单价，单位分
    public String description;//    服务描述
    public String serviceName;//注册服务
    public String logo;//服务logo 服务名 下架的时候标识
    public int maxNum;//    最大开放数量 -1无限
    public long lastPublishTime;//上一次发布时间.服务上架时间 ==0 则需要处理
    public int doctorUserId;//    医生userid
    public int status;//    服务状态  1正常、0暂停、-1下线
    public int volume;// 服务销量
    
    // 以下字段在特惠服务页面备用
    public int serviceConfigId;// 全局服务id
    public int salesPrice;// 销售价 例如该单位当前售价
    public int isPublished;// 表示该服务是否已添加
    public String descriptionUrl;// 描述url
    
    /**
     * Fills only the fields the special-offer page uses. Every other field keeps its Java default:
     * 0 for id, price and status, null for strings, false for isSelect.
     */
    public ServiceInfo(int salesPrice, int isPublished, String serviceName, String descriptionUrl) {
        this.salesPrice = salesPrice;
        this.isPublished = isPublished;
        this.serviceName = serviceName;
        this.descriptionUrl = descriptionUrl;
    }
}
