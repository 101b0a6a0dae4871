/*
 * Seven boxed integer values held in a mutable holder, each with a plain getter and setter; there
 * is no logic, so any checking or meaning of the values rests with the code that fills or reads
 * them.
 */
package com.lanrotro.codec.dto;

/**
 * Every field is an Integer with no initial value, so each getter returns null until its setter
 * runs, and a caller unboxing that result to int would throw NullPointerException.
 */
public class CoreNetWorkParam {
    private Integer stat;
    private Integer tac;
    private Integer act;
    private Integer causeType;
    private Integer rejectCause;
    private Integer activeTime;
    private Integer periodicTau;

    public Integer getStat() {
        return stat;
    }

    public void setStat(Integer stat) {
        this.stat = stat;
    }

    public Integer getTac() {
        return tac;
    }

    public void setTac(Integer tac) {
        this.tac = tac;
    }

    public Integer getAct() {
        return act;
    }

    public void setAct(Integer act) {
        this.act = act;
    }

    public Integer getCauseType() {
        return causeType;
    }

    public void setCauseType(Integer causeType) {
        this.causeType = causeType;
    }

    public Integer getRejectCause() {
        return rejectCause;
    }

    public void setRejectCause(Integer rejectCause) {
        this.rejectCause = rejectCause;
    }

    public Integer getActiveTime() {
        return activeTime;
    }

    public void setActiveTime(Integer activeTime) {
        this.activeTime = activeTime;
    }

    public Integer getPeriodicTau() {
        return periodicTau;
    }

    public void setPeriodicTau(Integer periodicTau) {
        this.periodicTau = periodicTau;
    }
}
