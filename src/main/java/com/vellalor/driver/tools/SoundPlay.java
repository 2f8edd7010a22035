/*
 * Keeps one shared SoundPool that plays short clips either by name or by the order in which they
 * were added. put loads a resource, stores its sample ID under a name and appends that name to a
 * list, so both play methods end at the same sample IDs. One isLoadOver flag gates playback: put
 * clears it and the pool's load-complete callback sets it again. destroy releases the pool and
 * drops the singleton, so the next getInstance builds a fresh pool.
 */
package com.vellalor.driver.tools;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.media.SoundPool.OnLoadCompleteListener;

import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SoundPlay {
	
	private Context context;
	private SoundPool soundPool;
	private HashMap<String,Integer> data;
	private List<String> soundName;
	/**
	 * Created lazily by getInstance; the Context from the first call is kept until destroy clears
	 * this field.
	 */
	private static SoundPlay sound;
	private boolean isLoadOver=false;
	private SoundPlay(Context context){
		init(context);
	}
	private void init(Context context){
	
		this.context=context;
		data=new HashMap<String,Integer>();
		soundName=new ArrayList<String>();
		// Allows up to five clips to sound at once, on the ring stream.
		soundPool=new SoundPool(5,AudioManager.STREAM_RING,100);
	}
	/*
	 * @param String name :播放声音的名称
	 * @param Integer file :播放的源文件,如R.raw.xxx
	 * */
	public void put(String name, Integer file)
			throws IndexOutOfBoundsException,FileNotFoundException {
		this.isLoadOver=false;
		// A repeated name overwrites its sample ID in the map, but the name is appended to the
		// list again.
		data.put(name, soundPool.load(context, file, 100));
		soundName.add(name);
		// Every put replaces the listener, and whichever load completes first sets the flag for
		// all names.
		soundPool.setOnLoadCompleteListener(new OnLoadCompleteListener() {  
			  
            @Override  
            public void onLoadComplete(SoundPool soundPool, int sampleId,  
                    int status) {  
            	isLoadOver=true;  
            }
        });  
	}
	
	public static SoundPlay getInstance(Context context){
		if(sound==null){
			sound=new SoundPlay(context);
		}
		return sound;
	}
	
	//利用名称播放声音
	public boolean play(String soundName) {

		boolean played = false;
		try {

			if(isLoadOver){
				// An unknown or cleared name makes data.get return null, and unboxing it throws;
				// the catch prints the exception and played stays false.
				soundPool.play(data.get(soundName), 1, 1, 0, 0, 1);
				played = true;
			}else{
				System.out.println("尚未加载完毕");
			}
		} catch (Exception e) {

			e.printStackTrace();
		}
		return played;
	}
	
	//利用顺序播放音频
	public boolean play(int index) throws IndexOutOfBoundsException,
			FileNotFoundException {

		boolean played = false;
		
		if(isLoadOver){
			// index follows put order, so 0 is the first name added; an out-of-range index throws
			// IndexOutOfBoundsException to the caller, since nothing here catches it.
			soundPool.play(data.get(soundName.get(index)), 1, 1,
					0, 0, 1);
			played = true;
		}else{
			System.out.println("尚未加载完毕");
		}
		return played;
	}
	
	public void pause() {
	}

	public void destroy() {
		if (soundPool != null) {
			soundPool.release();
		}
		if (!data.isEmpty()) {
			data.clear();
		}
		if (!soundName.isEmpty()) {
			soundName.clear();
		}
		sound = null; //已释放的SoundPool不能再用，下次getInstance重新创建
	}

	// 清除声音的hashmap,但是soundName仍然保存声音的名称
	public boolean cleanSoundMap() {

		boolean cleaned = false;

		if (!data.isEmpty()) {

			data.clear();
			cleaned = true;
		}

		return cleaned;
	}

	// 清除保存声音名称的容器，如果利用顺序来播放，则无可用名称
	public boolean cleanSoundName() {

		boolean cleaned = false;

		if (!soundName.isEmpty()) {

			soundName.clear();
			cleaned = true;
		}

		return cleaned;
	}
}
