/*
 * Holds the game's tone sounds in a lazily created singleton, building all of them in the
 * constructor from fixed byte arrays. play stops a sound that is already playing so it restarts,
 * then records it as the current sound. stop uses that record to silence the sound. Playback
 * exceptions are printed, not thrown.
 */
package com.bellezo.cube;

import com.nokia.mid.sound.Sound;

/**
 * Lazily created holder for the seven tone sounds. Indices 0 to 6 are the only ids play accepts.
 */
public class SoundManager {
    
    private static SoundManager instance = null;
    
    public static SoundManager getInstance(){
        if(instance == null)
            instance = new SoundManager();
        return instance;
    }
    
    private static final int SOUND_COUNT = 7;
    /**
     * One Sound per id. The menu plays id 5 on moves and id 0 on selection.
     */
    private final Sound[] sounds = new Sound[SOUND_COUNT];
    /**
     * Stays -1 until a play call returns without an exception.
     */
    private int currentSound = -1;

    /**
     * Tone-format data; the digit in each name is the id of the sound built from it.
     */
    private static final byte[] soundData0 = new byte[]{2,74,58,101,-119,-67,-71,-43,-51,-75,-67,-71,-68,4,0,23,42,-53,100,104,90,-122,-88,-94,52,39,66,-76,45,64,0};
    private static final byte[] soundData1 = new byte[]{2,74,58,105,-111,-123,-75,-123,-99,-107,-75,-67,-71,-68,4,0,29,36,-53,102,-88,-94,116,73,-86,40,-99,18,106,-118,39,64,0};
    private static final byte[] soundData2 = new byte[]{2,74,58,105,-107,-71,-107,-75,-27,-111,-123,-75,-123,-100,4,0,25,42,-53,106,41,66,-76,39,68,-102,-95,-70};
    private static final byte[] soundData3 = new byte[]{2,74,58,105,-107,-71,-107,-75,-27,-111,-91,-107,-75,-68,4,0,29,42,-53,106,53,18,20,37,68,-104,-127,106,23,-95,106,23,-95,106,0,0};
    private static final byte[] soundData4 = new byte[]{2,74,58,97,-67,-63,-107,-71,-75,-67,-71,-68,12,0,49,42,-53,106,41,66,52,43,66,84,45,66,116,47,66,-108,49,66,-76,51,66,-44,53,66,-12,55,67,20,57,67,52,57,67,84,0,-126,28,-95,-70,28,-95,-70,0,0,78,80,0};
    private static final byte[] soundData5 = new byte[]{2,74,58,105,-63,-91,-115,-83,-91,-47,-107,-75,-75,-68,4,0,59,42,-53,106,47,66,-108,35,68,-102,-95,122,20,-95};
    private static final byte[] soundData6 = new byte[]{2,74,58,101,-51,-47,-67,-55,-27,-75,-67,-71,-68,4,0,-111,36,-53,106,34,-62,-44,51,66,16,73,-74,40,-75,12,-48,-124,18,89,-124,24,109,-118,35,66,-108,33,4,-103,98,-120,-48,-91,8,65,38,24,65,-118,40,-62,12,73,-106,22,-95,8,16,-94,-120,-80,-75,12,-48,-124,18,109,-118,45,67,52,33,4,-106,97,6,27,98,-120,-48,-91,8,65,38,88,-94,52,41,66,16,73,-122,16,98,-118,64,-125,8,64,-62,0,0};

    private int pendingSound = -1;
    
    
    
    private SoundManager(){
        // Each sound is constructed with its tone data and then initialised again with the same
        // data.
        sounds[0] = new Sound(soundData0,Sound.FORMAT_TONE);
        sounds[0].init(soundData0,Sound.FORMAT_TONE);
        sounds[1] = new Sound(soundData1,Sound.FORMAT_TONE);
        sounds[1].init(soundData1,Sound.FORMAT_TONE);
        sounds[2] = new Sound(soundData2,Sound.FORMAT_TONE);
        sounds[2].init(soundData2,Sound.FORMAT_TONE);
        sounds[3] = new Sound(soundData3,Sound.FORMAT_TONE);
        sounds[3].init(soundData3,Sound.FORMAT_TONE);
        sounds[4] = new Sound(soundData4,Sound.FORMAT_TONE);
        sounds[4].init(soundData4,Sound.FORMAT_TONE);
        sounds[5] = new Sound(soundData5,Sound.FORMAT_TONE);
        sounds[5].init(soundData5,Sound.FORMAT_TONE);
        sounds[6] = new Sound(soundData6,Sound.FORMAT_TONE);
        sounds[6].init(soundData6,Sound.FORMAT_TONE);
    }

    /**
     * Synchronized so that two calls, for example from the menu's loader thread and from key
     * events, cannot interleave the stop and play of a sound.
     */
    public synchronized void play(int id, int times){
        if(id < 0 || id >= SOUND_COUNT)
            return;

        try{
        // Stopping first lets a repeated key press restart the sound from the beginning.
        if(sounds[id].getState() == Sound.SOUND_PLAYING)
            sounds[id].stop();
            sounds[id].play(times);

        currentSound = id;
        }catch(Exception e){
            System.out.println(e);
        }
    }
    
    /**
     * Stops only the sound started last, and only while it is still playing. Does nothing before
     * the first play call.
     */
    public void stop(){
        if(currentSound < 0)return;
        
        if(sounds[currentSound].getState() != Sound.SOUND_PLAYING){
            return;
        }

        sounds[currentSound].stop();
        
    }
}
