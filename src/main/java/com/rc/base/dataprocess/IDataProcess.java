package com.rc.base.dataprocess;

//信息收集回调接口
public interface IDataProcess {
    /**
     * 收集信息数据处理，jsonstr收集的json数据
     * @param jsonstr
     * @return
     */
    String data_info(String jsonstr);
    /**
     * 攻击信息数据处理，jsonstr收集的json数据
     * @param jsonstr
     */
    void data_detection(String jsonstr);
    /**
     * 系统错误异常信息数据处理，jsonstr收集的json数据,
     * @param jsonstr
     */
    boolean data_bug(String jsonstr);
    /**
     * 行为信息数据处理，jsonstr收集的json数据
     * @param jsonstr
     */
    void data_behavior(String jsonstr);
}
