import com.nokia.mid.sound.Sound;

/**
 * Thread that owns the hit sound. It starts itself in the constructor and polls a request flag.
 */
class SoundPlayer extends Thread {
        private Sound sound;
        private int repeatCount;
        private volatile boolean playRequested;
        private boolean stopped;
        String errorMessage = "";
        //initializes the sound from an internal sound array
        //and starts invoking the sound playing
        public SoundPlayer(byte soundArray[], int numRepeats, boolean oneShot) {
            repeatCount = numRepeats;
            try {
                    // oneShot selects WAV data; otherwise the array is read as tone data.
                    sound = new Sound(soundArray, oneShot ? Sound.FORMAT_WAV : Sound.FORMAT_TONE);
                    if (sound != null) {
                        sound.init(soundArray, oneShot ? Sound.FORMAT_WAV : Sound.FORMAT_TONE);
                    }
            }
            catch (Exception e) {
            	e.printStackTrace();
            	errorMessage = e.getMessage();
            }
            playRequested = false;
            stopped = false;
            start();
        }

        //should be invoked whenever sound should be played
        //called by the main thread, but sound starts to play in another thread
        public void requestPlay() {
            	playRequested = true;
        }
        
		//play back the sound
        public void run() {
        	// A request can wait up to about 500 ms before playback starts.
        	while (!stopped) {
        		while (playRequested) {
	        		System.out.println("starting sound thread....");
	            	try {
	            		// A repeat count of 0 is played once.
	            		sound.play(repeatCount == 0 ? 1 : repeatCount);
		 	    	} catch (Exception e) {
						e.printStackTrace();
						errorMessage = e.getMessage();
					}
		 	    	while (sound.getState() == Sound.SOUND_PLAYING) {
		 	    		try {
		 	    			Thread.sleep(100);
		 	    			Thread.yield();
		 	    		} catch (InterruptedException e) {
		 					e.printStackTrace();
		 				}
		 	    	}
		 	    	System.out.println("stopping sound thread....");
		 	    	// With repeatCount 0 the flag stays set, so the sound replays on every inner
		 	    	// pass.
		 	    	if (repeatCount > 0) {
		 	    		playRequested = false;
		 	    	}
        		}
        		//the sound player thread can go to a hibernating state waiting
        		//for the playRequest flag to be set
	    		try {
	    			Thread.sleep(500);
	    			Thread.yield();
	 	    	} catch (InterruptedException e) {
					e.printStackTrace();
				}
        	}
        }        
}
