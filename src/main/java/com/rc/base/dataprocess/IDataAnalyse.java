package com.rc.base.dataprocess;

//分析服务端返回值调用客户端处理类
public interface IDataAnalyse {
    /**
     * 结果分析，defsrc此数据来源类型：1 信息，2 攻击，3 异常
     * @param defsrc
     * @param data
     */
   void data_analyse(int defsrc, String data);
}
