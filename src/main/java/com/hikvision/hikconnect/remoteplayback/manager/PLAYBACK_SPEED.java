/*
 * Nine playback speeds from 1/16X to 16X, each with a label and an index running consecutively
 * from -2 to 6; next and previous step one index and stay on the same speed at either end.
 */
package com.hikvision.hikconnect.remoteplayback.manager;

public enum PLAYBACK_SPEED {
    SIXTEENTH(-2,"1/16X"), OKTA(-1,"1/8X"),QUARTER(0,"1/4X"),HALF(1,"1/2X"),ONE(2,"1X"),
    DOUBLE(3,"2X"),FOURFOLD(4,"4X"),EIGHTFOLD(5,"8X"),SIXTEENFOLD(6,"16X");

    public int index;
    public String value;

    //倍速
    PLAYBACK_SPEED(int position, String v){
        this.index = position;
        this.value = v;
    }

    //按 index 偏移查找倍速，找不到时保持当前倍速
    private PLAYBACK_SPEED operator(int operate){
        PLAYBACK_SPEED playSpeed = this;
        // For example, FOURFOLD (4) + 1 gives 5, which is EIGHTFOLD; SIXTEENFOLD (6) + 1 gives 7,
        // which matches no value, so SIXTEENFOLD itself is returned.
        int needIndex = this.index+operate;
        for (int i = 0; i < PLAYBACK_SPEED.values().length; i++) {
            if (PLAYBACK_SPEED.values()[i].index == needIndex){
                playSpeed = PLAYBACK_SPEED.values()[i];
                break;
            }
        }
        return playSpeed;
    }

    public final PLAYBACK_SPEED next() {
        return operator(+1);
    }

    public final PLAYBACK_SPEED previous(){
        return operator(-1);
    }
}
