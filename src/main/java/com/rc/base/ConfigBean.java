/*
 * Carries configuration settings: the raw config string and version, a list of information items,
 * attack maps with response and level entries, and exception and behavior switches. Building it
 * with the Object constructor binds it to a BaseBean both ways, while the no-argument form leaves
 * the link empty until setBaseBean.
 */
package com.rc.base;

import java.util.List;
import java.util.Map;

/**
 * 配置信息
 */
public class ConfigBean {


    private String config;

    private String version;

    private BaseBean baseBean;



    private List<String> information;

    /**
     * Values are untyped Objects, unlike the String-to-String maps for responses and levels, so
     * readers must cast them.
     */
    private Map<String,Object> attack;

    private boolean exception;

    private boolean behavior;

    private Map<String,String> attackResponse;

    private Map<String,String> attackLevel;

    private Map<String,String> configMsg;

    /**
     * The argument must be a BaseBean: any other type throws ClassCastException, and null throws
     * NullPointerException at setConfigBean. Registering here replaces any ConfigBean the BaseBean
     * held before.
     */
    public ConfigBean(Object bean) {
        this.baseBean = (BaseBean) bean;
        baseBean.setConfigBean(this);
    }


    public ConfigBean() {
    }


    public String getConfig() {
        return config;
    }

    public void setConfig(String config) {
        this.config = config;
    }


    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public BaseBean getBaseBean() {
        return baseBean;
    }

    /**
     * Only sets this side of the link; the BaseBean's own configBean is not updated.
     */
    public void setBaseBean(BaseBean baseBean) {
        this.baseBean = baseBean;
    }



    public List<String> getInformation() {
        return information;
    }

    public void setInformation(List<String> information) {
        this.information = information;
    }

    public Map<String, Object> getAttack() {
        return attack;
    }

    public void setAttack(Map<String, Object> attack) {
        this.attack = attack;
    }

    public boolean isException() {
        return exception;
    }

    public void setException(boolean exception) {
        this.exception = exception;
    }

    public boolean isBehavior() {
        return behavior;
    }

    public void setBehavior(boolean behavior) {
        this.behavior = behavior;
    }

    public Map<String, String> getAttackResponse() {
        return attackResponse;
    }

    public void setAttackResponse(Map<String, String> attackResponse) {
        this.attackResponse = attackResponse;
    }

    public Map<String, String> getAttackLevel() {
        return attackLevel;
    }

    public void setAttackLevel(Map<String, String> attackLevel) {
        this.attackLevel = attackLevel;
    }

    public Map<String, String> getConfigMsg() {
        return configMsg;
    }

    public void setConfigMsg(Map<String, String> configMsg) {
        this.configMsg = configMsg;
    }
}
