/*
 * Loads sound effects and background music through libGDX audio under int keys. Sound keys hold
 * variants that are played in turn using a per-key position. Music keys hold tracks chained by
 * completion listeners, and the last track loops. m_LastMusic and m_LastMusicTrack mark the
 * current group and track for pause, resume and endBGM.
 */
package com.sytera.sound;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class SoundPlayer {

	private Map<Integer, Sound[]> m_Sounds;
	/**
	 * Index of the next variant to play for each sound key; loadSound sets it to 0 alongside
	 * m_Sounds.
	 */
	private Map<Integer, Integer> m_SoundPosition;
	private Map<Integer, Music[]> m_Music;
	protected boolean m_SoundEnabled = true;
	protected boolean m_MusicEnabled = true;
	private float m_SfxVol = 1f;
	private float m_MusicVol = 1f;
	
	
	/**
	 * Current music key, or -1 after endBGM; startMusic skips any ID equal to it.
	 */
	private int m_LastMusic = 0;
	private int m_LastMusicTrack = 0;

	public SoundPlayer() {

		m_Sounds = new HashMap<Integer, Sound[]>();
		m_SoundPosition = new HashMap<Integer, Integer>();
		m_Music = new HashMap<Integer, Music[]>();
	
	}
	
	



	public void loadBGM(int key, String[] file, boolean looping) {
		
		Music[] music = new Music[file.length];
		
		for(int i = 0; i < file.length; i++) {
			
			// Final copy of i so the listener can read it; the listener plays music[pos + 1] and
			// records it as the current track.
			final int pos = i;
			
			Music m =  Gdx.audio.newMusic(Gdx.files.internal(file[i]));
			
			music[i] = m;
			
			// each track starts the next one when it finishes
			if(i < file.length-1) {
				m.setOnCompletionListener(new Music.OnCompletionListener() {
					
					@Override
					public void onCompletion(Music arg0) {
						m_LastMusicTrack = pos + 1;
						music[pos +1].play();
					}
				});
			}
			
		}
		
		// With files {a, b, c}, playback runs a, then b, then repeats c; an empty file array fails
		// here.
		music[music.length-1].setLooping(true);
		
		
		m_Music.put(key, music);

	}

	public void loadSound(int key, String[] file) {

		Sound[] sounds = new Sound[file.length];
		for (int i = 0; i < file.length; i++) {

			sounds[i] = Gdx.audio.newSound(Gdx.files.internal(file[i]));

		}

		m_Sounds.put(key, sounds);
		m_SoundPosition.put(key, 0);

	}

	public void playSound(int soundID) {

		Sound[] sounds = m_Sounds.get(soundID);

		if (sounds != null) {

			int position = m_SoundPosition.get(soundID);

			// Wraps the rotation: with three variants, successive calls play 0, 1, 2, 0.
			if (position >= sounds.length) {
				position = 0;
			}

			if(m_SoundEnabled)  sounds[position].play(m_SfxVol);


			// Advances even when sound is disabled, so the rotation continues.
			m_SoundPosition.put(soundID, position + 1);

		}

	}

	public void startMusic(int musicID) {
		// Passing the same ID again leaves the playing group running; otherwise all music is
		// stopped first.
		if (musicID != m_LastMusic) {
			endBGM();
			m_LastMusic = musicID;
			Music[] m = m_Music.get(musicID);
			if(m !=null) {
				m[0].play();
				m_LastMusicTrack = 0;
			}
				

		}

	}

	public void endBGM() {
		m_LastMusic = -1;
		Iterator<Integer> iter = m_Music.keySet().iterator();

		while (iter.hasNext()) {

			int key = iter.next();

			Music[] m = m_Music.get(key);

			for (int i = 0; i < m.length; i++) {
				m[i].stop();
			}

		}


	}
	
	public void resumeMusic() {
		
		try {
			// Any exception, such as no group stored for m_LastMusic, is ignored.
			m_Music.get(m_LastMusic)[m_LastMusicTrack].play();
		} catch (Exception e) {
		}
	}
	public void pauseMusic() {

		Music[] m = m_Music.get(m_LastMusic);
		if (m != null) {
			m[m_LastMusicTrack].pause();
		}

	}

	public void stopSound(int soundID) {
		Sound[] sounds = m_Sounds.get(soundID);

		if (sounds != null) {

			for (int i = 0; i < sounds.length; i++) {
				sounds[i].stop();
			}

		}

	}

	public void setMusicVolume (float musicVol) {
		
		m_MusicVol = musicVol;
		Iterator<Integer> iter = m_Music.keySet().iterator();

		while (iter.hasNext()) {

			int key = iter.next();

			Music[] m = m_Music.get(key);

			for (int i = 0; i < m.length; i++) {
				// Only tracks already loaded get the new volume; tracks loaded later are not
				// touched.
				m[i].setVolume(musicVol);
			}

		}

	}
	
	public void setSfxVolume(float sfxVol) {
		m_SfxVol = sfxVol;
	}
	
	public void stopSounds() {
	}
	
	public float getSfxVolume() {
		return m_SfxVol;
	}
	
	public float getMusicVolume() {
		return m_MusicVol;
	}



	public void setSoundEnabled(boolean enabled) {
		m_SoundEnabled = enabled;		
	}
	


	public void setMusicEnabled(boolean b) {
		
		m_MusicEnabled = b;
		
		// Disabling stops every track through endBGM; enabling plays the current track again.
		if(!m_MusicEnabled) {
			endBGM();
		} else {
			resumeMusic();
		}
		
	}
	
}
