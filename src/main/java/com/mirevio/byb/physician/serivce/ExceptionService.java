package com.mirevio.byb.physician.serivce;

/**
 * 网络超时提示服务，同 qlib 的 ExceptionService
 */
public class ExceptionService extends com.dw.qlib.service.ExceptionService {
}
