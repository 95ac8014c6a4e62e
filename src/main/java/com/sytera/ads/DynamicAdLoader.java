/*
 * Keeps house-ad slots and their textures in static state, so loadAds must run first. loadAds
 * stores the game and creates the texture map, refreshes the slot JSON from a link while keeping a
 * cached copy in the "adverts" preferences, and parses it with Gson. It then loads or downloads
 * each slot's image, creating textures on the game thread. getSlot rotates through numbered slots
 * per id using a counter in the same preferences, with case-insensitive fallbacks. Downloads go
 * through a replaceable Copier or a plain URL stream.
 */
package com.sytera.ads;

import com.sytera.core.AVGame;
import com.sytera.scene.transitions.CodeOnEndOfTransition;
import com.sytera.scene.transitions.DelayedCode;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.Texture;
import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.HashMap;

public class DynamicAdLoader {
	
	/**
	 * Holds the parsed slot list. It is null before loadAds, and a lookup that finds slots.slots
	 * null replaces it with an empty array.
	 */
	static Slots slots;
	/**
	 * Textures keyed by slot id. The map is created in loadAds, so getTexture and addDefault need
	 * loadAds first; background downloads add entries later, from the game thread.
	 */
	static HashMap<String,Texture> textures;

	private static final long UPDATE_PERIOD = 1000*60*60;
	
	
	/**
	 * Set by loadAds. It is used for the package-name check in getSlot and to queue texture
	 * creation.
	 */
	static AVGame game;
	
	public static String getLink( String slotid ) {

		// Assumes loadAds has set slots. Returns the first exact slotid match, or null.
		for (int i = 0; i < slots.slots.length; i++) {
			if (slots.slots[i].slotid.equals(slotid)) {
				return slots.slots[i].adurl;
				
			}
		}

		return null;
	}
	
	public static Slot getSlot( String slotid ) {

		// rotate through numbered slots on each call
		final Preferences prefs = Gdx.app.getPreferences( "adverts" );
		// For example, for slotid "menu" with a stored counter of 3, the counter becomes 4 and
		// "menu3" is looked up. The counter advances even when nothing is found.
		final int pos = prefs.getInteger( slotid, 1 );
		prefs.putInteger(slotid, pos+1 );
		prefs.flush();


		final String slotName = slotid + pos;

				
		if (slots == null) {
			slots = new Slots();
		}
		if (slots.slots != null) {
			for (int i = 0; i < slots.slots.length; i++) {
				if (slots.slots[i].slotid.equals(slotName)) {

					Slot F = slots.slots[i];
					// an ad promoting this app itself is replaced by the fallback ad
					if (F.adurl.equals( game.getBase().getPackageName() )){
						// The fallback lookup ignores case and returns null when no "<id>FallBack"
						// slot exists.
						F = getSlotFallback( slotid + "FallBack" );

					}
					return F;
				}
			}

			// Past the last numbered slot the rotation wraps: the counter is set to 2 and "<id>1"
			// is returned, so the next call asks for "<id>2".
			prefs.putInteger( slotid,  2 );
			prefs.flush();
			return getSlotFallback(slotid + "1" );
		} else {

			// A parsed list without a slots array is normalised to empty, and this call returns
			// null.
			slots.slots = new Slot[0];
		}

		return null;
	}



	private static Slot getSlotFromName( String slotid ) {

		if (slots == null) {
			slots = new Slots();
		}
		if (slots.slots != null) {
			for (int i = 0; i < slots.slots.length; i++) {
				if (slots.slots[i].slotid.equals(slotid)) {
					return slots.slots[i];
				}
			}

			// An unmatched name falls back to its "1" variant, matched without regard to case.
			return getSlotFallback(slotid + "1" );
		} else {

			slots.slots = new Slot[0];
		}

		return null;
	}

	private static Slot getSlotFallback( String slotid ) {


		if (slots == null) {
			slots = new Slots();
		}
		if (slots.slots != null) {
			for (int i = 0; i < slots.slots.length; i++) {
				if (slots.slots[i].slotid.toLowerCase().equals(slotid.toLowerCase())) {
					return slots.slots[i];
				}
			}

			return null;
		} else {

			slots.slots = new Slot[0];
		}

		return null;
	}

	
	public static void addDefault ( String slotid, String imgLocation, String target ) {
		
		// getSlot also advances the rotation counter for slotid. The default is used only when no
		// slot resolves, and only the texture is stored, under slotid, read from local storage as
		// imgLocation plus ".png".
		if (getSlot( slotid ) == null) {
			Slot slot = new Slot();
			slot.adurl = target;
			slot.slotid = slotid;
			
			Texture t = new Texture( Gdx.files.local(imgLocation+".png") );
			
			textures.put( slotid, t );
			
			
		}
		
		
	}
	
	public static Texture getTexture ( String slotid ) {
		
		// Returns null while a slot's image is not yet loaded.
		return textures.get( slotid );
	}

	public static void loadAds( AVGame g, String link ) {

        try {
            game = g;
            textures = new HashMap<String, Texture>();

            final Preferences prefs = Gdx.app.getPreferences("adverts");

            String json = prefs.getString("json", "");

            final String json2 = getJSONFromLink(link);

            // A failed fetch yields "", which lacks "{". The cached JSON from the previous run is
            // then kept, and lastUpdate is left unchanged.
            if (json2 != null && json2.contains("{") ){
                json = json2;

                prefs.putLong("lastUpdate", System.currentTimeMillis());
                prefs.putString("json", json );
            }


            Gson gson = new Gson();
            // An empty cached string parses to null, which the else branch handles by installing
            // an empty list.
            slots = gson.fromJson(json, Slots.class);

            if (slots != null && slots.slots != null) {

                for (int i = 0; i < slots.slots.length; i++) {
                    boolean update = slots.slots[i].needToUpdate(prefs);

                    String tExt = ".png";
                    String file = slots.slots[i].imgurl;

                    // Picks ".jpg" only when imgurl mentions .jpg but not .png. For example,
                    // "a.jpg" gives .jpg, while "a.jpg.png" gives .png.
                    if ( file.contains(".jpg") && !file.contains(".png") ){
                        tExt = ".jpg";

                    }
                    final String extension = tExt;
                    // Skips a slot whose id would resolve outside local storage, for example one
                    // containing "../". Such a slot gets no texture and no saved state.
                    if (!isInsideLocalStorage(slots.slots[i].slotid + extension)) {
                        continue;
                    }
                    // Downloads when needToUpdate says so or the file is missing; otherwise the
                    // cached file is loaded at once.
                    if (update || !Gdx.files.local(slots.slots[i].slotid + extension).exists()) {
                        final int pos = i;
                        // download the image in the background, then load the texture on the game thread
                        Runnable r = new Runnable() {

                            public void run() {


                                // Runs off the game thread: the file is created if needed, then
                                // filled by copyFile.
                                File f = Gdx.files.local(slots.slots[pos].slotid + extension).file();
                                if (!f.exists()) {
                                    try {

                                        f.createNewFile();


                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                }


                                String URL_LOCATION = slots.slots[pos].imgurl;
                                try {
                                    copyFile(URL_LOCATION, Gdx.files.local(slots.slots[pos].slotid + extension).path());

                                    // Texture creation is queued through game.addDelayed so that
                                    // it runs on the game thread, which holds the GL context that
                                    // libGDX textures require.
                                    CodeOnEndOfTransition cd = new CodeOnEndOfTransition(new DelayedCode() {
                                        @Override
                                        public void codeToRun() {
                                            Texture t;
                                            try {
                                                t = new Texture(Gdx.files.local(slots.slots[pos].slotid + extension));

                                                textures.put(slots.slots[pos].slotid, t);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }

                                        }
                                    });
                                    game.addDelayed(cd);
                                } catch (Exception e1) {
                                    e1.printStackTrace();
                                }

                            }
                        };


                        Thread t = new Thread(r);
                        t.start();
                    } else {

                        try {

                            Texture t = new Texture(Gdx.files.local(slots.slots[i].slotid + extension));
                            textures.put(slots.slots[i].slotid, t);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    // Slot state is saved as soon as the download is started, not after it
                    // finishes.
                    slots.slots[i].save(prefs);
                }
            } else {
                slots = new Slots();
                slots.slots = new Slot[0];
            }

            // This single flush persists the json, lastUpdate and slot entries written above.
            prefs.flush();
        } catch (Exception E){
            E.printStackTrace();
        }

	}

    private static boolean isInsideLocalStorage(String name) {
        try {
            // Canonical paths resolve ".." segments. The trailing separator stops a sibling such
            // as "local2" from matching the base "local".
            String base = new File(Gdx.files.getLocalStoragePath()).getCanonicalPath();
            if (!base.endsWith(File.separator)) {
                base = base + File.separator;
            }
            final String target = Gdx.files.local(name).file().getCanonicalPath();
            return target.startsWith(base);
        } catch (IOException e) {
            // Any path that cannot be resolved counts as outside.
            return false;
        }
    }

    /**
     * When set, replaces the built-in URL download in copyFile.
     */
    private static Copier copier = null;

    public static void setCopier(Copier c) {

        copier = c;
    }

    static void copyFile( String serverLocation, String localLocation ) throws Exception {

        if (copier == null) {

            File localFile = new File(localLocation);
            URL copyurl = new URL(serverLocation);
            // Copies byte by byte until read returns -1. Try-with-resources closes both streams
            // even when copying throws, and the exception still reaches the caller.
            try (InputStream in = copyurl.openStream();
                 final FileOutputStream out = new FileOutputStream(localFile)) {
                for (; ; ) {
                    final int c = in.read();

                    if (c == -1) {
                        break;
                    } else {
                        out.write(c);

                    }
                }
            }

        } else
        {
            copier.copyFile(serverLocation, localLocation );
        }
    }
	private static String readAll(Reader rd) throws IOException {
	    final StringBuilder sb = new StringBuilder();
	    int cp;
	    while ((cp = rd.read()) != -1) {
	      sb.append((char) cp);
	    }
	    return sb.toString();
	  }
	
	/**
	 * Decodes the response as UTF-8. Any failure returns "", so loadAds keeps its cached JSON.
	 */
	private static String getJSONFromLink( String link ) {
		String s;
		try (final InputStream is = new URL(link).openStream();
		     final BufferedReader rd = new BufferedReader(new InputStreamReader(is, Charset.forName("UTF-8")))) {
		    
		    s = readAll(rd);
		} catch (Exception e) {
			e.printStackTrace();
			s = "";
		} 
		  return s;
	}

    public static void addDefault(Slot menu1) {

        // Appends only when neither menu1.slotid nor its "1" variant exists. getSlotFromName turns
        // a null slots array into an empty one, so the copy below always has an array to read.
        if (getSlotFromName(menu1.slotid) == null) {
            final Slot[] tS = new Slot[slots.slots.length + 1];

            for (int i = 0; i < slots.slots.length; i++) {
               tS[i] = slots.slots[i];
            }

            tS[tS.length-1] = menu1;

            slots.slots = tS;

            // Unlike the other addDefault, this one reads the image from internal assets at
            // imgurl.
            final Texture t = new Texture(Gdx.files.internal(menu1.imgurl));

            textures.put(menu1.slotid, t);
        }
    }
}
