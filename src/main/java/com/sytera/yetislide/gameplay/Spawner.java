package com.sytera.yetislide.gameplay;

import com.sytera.core.AVGame;
import com.sytera.core.AVScreen;
import com.sytera.core.Updateable;
import com.sytera.scene.Entity;
import com.sytera.yetislide.AVSound;
import com.sytera.yetislide.Settings;
import com.sytera.yetislide.characters.Bird;
import com.sytera.yetislide.characters.Carriage;
import com.sytera.yetislide.characters.Yeti;
import com.sytera.yetislide.screens.GameScreen;
import com.sytera.yetislide.utility.Score;

/**
 * Recycles fixed pools of 10 birds and 10 carriages, spawning groups as scrolled distance builds
 * up, and tests them against the yeti.
 */
public class Spawner implements Updateable {
	private Score m_Score;
	
	//controls distance between spawns according to speed
	private int m_BirdHit = 0;
	private float m_DistanceTravelled = 0f;
	private float m_NextSpawnDistance = 0f;
	private boolean m_CanSpawn = false;
	private float m_JumpCount = 0;
	private boolean m_SpawnTop = true;
	private boolean m_SpawnBird = true;
	private boolean m_SwitchWire = false;
	
	private float m_TutorialDistance = 600;
	private float m_DistanceMod = 0;
	
	private final float CARRIAGES_HIT_RANGE = 100f;
	private final float BIRD_HIT_RANGE = 30f;
	
	private int onSameWire = 0;
	private int baseSpawn = 300;
	private float distanceReduction = 0.55f;
	
	private GameScreen m_GameScreen;
	
	/**
	 * Constructor.
	 * @param holder 
	 * @param wireXSpeed
	 * @param wireYSpeed
	 * @param topWireY
	 * @param bottomWireY
	 * @param gameScreen
	 */
	public Spawner(Entity holder, float wireXSpeed, float wireYSpeed, float topWireY, float bottomWireY, GameScreen gameScreen){
		m_GameScreen = gameScreen;
		
		m_TopWireY = topWireY - 165; //offset due to scaled up wires
		m_BottomWireY = bottomWireY - 165;
		
		m_SwitchWire = false;
		m_SpawnBird = true;
		
		m_DistanceTravelled = 0;
		m_CanSpawn = false;
		m_JumpCount = 0;
		
		//load in wire move speed
		m_WireXSpeed = wireXSpeed;
		m_WireYSpeed = wireYSpeed;
		
		m_DistanceMod = 0;
		
		//creates an array instance
		birds = new Bird[10];
		
		//adds to the array
		for (int i = 0; i < birds.length; i++){
			//Choose bird type
			if (Math.random() < 0.5){
				birds[i] = new Bird(Bird.BirdType.YELLOW);
			}
			else {
				birds[i] = new Bird(Bird.BirdType.BLUE);
			}
			
			//Initial settings
			birds[i].SetPosition(1000, -290f);
			birds[i].SetSpeed(m_WireXSpeed, m_WireYSpeed);
			
			//adds to screen
			holder.addChild(birds[i].getCharacter());
			holder.addChild(birds[i].getNumber());
			AVScreen.addUpdateable(birds[i]);
		}
		
		//makes carriage instance
		carriages = new Carriage[10];
		
		//adds carriages
		for (int i = 0; i < carriages.length; i++){
			carriages[i] = new Carriage();
			carriages[i].SetPosition(1000, -290f);
			carriages[i].SetSpeed(m_WireXSpeed, m_WireYSpeed);
			
			//adds to screen
			holder.addChild(carriages[i].getCarriage());
			AVScreen.addUpdateable(carriages[i]);
		}

		// Without the tutorial, spawning waits for jumps and every gap is padded by 600, which
		// fades over time.
		m_CanSpawn = Settings.doneTutorial;
		if (!Settings.doneTutorial){
			m_DistanceMod =  m_TutorialDistance;
		}
	}
	
	public void hide(Entity holder){
		int i;
		for (i = 0; i < carriages.length; i++){
			holder.removeChild(carriages[i].getCarriage());
		}		
		for (i = 0; i < birds.length; i++){
			holder.removeChild(birds[i].getCharacter());
			holder.removeChild(birds[i].getNumber());
		}
	}
	
	/**
	 * Sets the reference to the on screen score
	 * @param score
	 */
	public void setScore(Score score){
		m_Score = score;
	}
	
    /**
     * Called when the yeti jumps off or lands on a wire
     * Makes the active birds on the given wire jump
     * @param topWire
     * @param actualJump
     */
    public void Jump(boolean topWire, boolean actualJump){
    	//starts spawning birds & carriages
    	if (actualJump){
    		// During the tutorial the first real jump is only counted; the second enables
    		// spawning. Otherwise any real jump enables it.
    		if (m_JumpCount < 1 && !Settings.doneTutorial)
    		{
    			m_JumpCount += 1;
    		}
    		else{
    			m_CanSpawn = true;
    		}
    	}
        boolean playBirdSound = false;
        if (topWire)
        {
            for (int i = 0; i < birds.length; i++)
                if (birds[i].isActive() && birds[i].isOnTop() && !birds[i].isScared())
                {
                    birds[i].jump();
                    // The sound flag is set only for birds whose x lies strictly between minus and
                    // plus half the screen width.
                    if (birds[i].getCharacter().getX() < AVGame.getScreenWidth() / 2 && birds[i].getCharacter().getX() > -AVGame.getScreenWidth() / 2)
                        playBirdSound = true;
                }
        }
        else
        {
            for (int i = 0; i < birds.length; i++)
                if (birds[i].isActive() && !birds[i].isOnTop() && !birds[i].isScared())
                {
                    birds[i].jump();
                    if (birds[i].getCharacter().getX() < AVGame.getScreenWidth() / 2 && birds[i].getCharacter().getX() > -AVGame.getScreenWidth() / 2)
                        playBirdSound = true;
                }
        }
        if (playBirdSound){
            Math.random();
        }
    }
    
	Bird[] birds;    
	Carriage[] carriages;
	
	//for collisions
	private float m_TopWireY;
	private float m_BottomWireY;
	private float m_WireXSpeed;
	private float m_WireYSpeed;
	
	//checks for collisions between birds, carriages, and yeti
	public boolean checkCollisions(Yeti currentYeti){
		boolean val = false;
		
		for (int i = 0; i < birds.length; i++){
			//if exists && not scared && on the top and yeti is on a the top OR not on top and yeti is not on top
			if (birds[i].isActive() && !birds[i].isScared() && ((currentYeti.getOnTop() && birds[i].isOnTop()) || (!currentYeti.getOnTop() && !birds[i].isOnTop()))){
				//checks if yeti is past most of bird (for more however wide he is)
				float difference = Math.abs((currentYeti.getCharacter().getX() + (currentYeti.getCharacter().getWidth() / 2)) - birds[i].getCharacter().getX());
				// Yeti centre against the bird's x; under 30 counts as a hit.
				if (difference < BIRD_HIT_RANGE){					
					//scare bird
					birds[i].scare();
					//increment score
					Settings.score++;
					Settings.totalBirds++;
					m_BirdHit++;
                    // Every tenth bird hit plays the flustered sound, then the count restarts.
                    if (m_BirdHit >= 10)
                    {
                        m_BirdHit = 0;
                        AVSound.getSoundPlayer().playSound(AVSound.BIRD_FLUSTERED);
                    }
					//scaleUp => score is bigger for a bit
					m_GameScreen.scaleUp();
					m_Score.setScore(Settings.score);
					//play sound
					AVSound.getSoundPlayer().playSound(AVSound.HIT_BIRD);
					val = true;
				}
			}
		}
		
		for (int i = 0; i < carriages.length; i++){
			//if exists && not hit && on the top and yeti is on a the top OR not on top and yeti is not on top
			if (carriages[i].isActive() && !carriages[i].isHit() && ((currentYeti.getOnTop() && carriages[i].isOnTop()) || (!currentYeti.getOnTop() && !carriages[i].isOnTop()))){
				// Carriages compare centre to centre with a wider range of 100. Kill may be called
				// for several carriages here; Kill ignores repeats.
				float difference = Math.abs((currentYeti.getCharacter().getX() + (currentYeti.getCharacter().getWidth() / 2)) - (carriages[i].getCharacter().getX() + (carriages[i].GetWidth() / 2)));
				if (difference < CARRIAGES_HIT_RANGE){
					carriages[i].Hit();
					currentYeti.Kill();			
				}
			}
		}
		return val;
	}
    
    @Override
    public void update(float deltaTime){
    	if (m_CanSpawn){
    		
        // Tutorial padding drops by 30 per second, so 600 is gone after 20 seconds.
        if (m_DistanceMod > 0)
            m_DistanceMod -= 30f * deltaTime;
        else
            m_DistanceMod = 0;
        
        /**
         * Called to compute whether to spawn something
         * Only happens once spawning is enabled,
         * which is set when the player first jumps
         */
        m_DistanceTravelled += Math.abs(m_WireXSpeed * deltaTime * Settings.currentSpeed);
        // The base gap is 300 × 0.55 = 165; the additions below lengthen it.
        if (m_DistanceTravelled > m_NextSpawnDistance){
            //how far to next object
            m_NextSpawnDistance = baseSpawn * distanceReduction;
        	
            //is reset because distance travelled after last object is what is important
            m_DistanceTravelled = 0;
            
            //spawns top or bottom wire, and if a bird or a carriage
            if (m_SpawnBird){
            	//how many birds
                int birdsPerSection = (int)(((Settings.currentSpeed / 13f) * 4f));
                // At speed 13 the base is 4, giving 1 to 5 birds; the 0.10 lets 5 occur only when
                // random ≥ 0.975. Below speed 3.25 the base is 0, so always 1.
                birdsPerSection = (int)((Math.random() * birdsPerSection) + 0.10f) + 1;
                
                // While tutorial padding remains, birds come one at a time; carriage groups are
                // not limited.
                if (m_DistanceMod > 0){
                	birdsPerSection = 1;
                }
                
                //space between birds in a group
                float birdGap = 80;
                
                // Each extra member adds its gap, so the next group starts beyond the last one
                // placed.
                m_NextSpawnDistance += (birdsPerSection - 1) * birdGap;
                
                for (int j = 0; j < birdsPerSection; j++){
                	for (int i = 0; i < birds.length; i++){
	                	// If all 10 are active, this member is skipped, yet the distance above
	                	// still counts the whole group.
	                	if (!birds[i].isActive()){
		                    if (m_SpawnTop){
		                        // Each member sits one gap further right and 0.2 × gap lower in y
		                        // (16 for birds, 36 for carriages), and birds sit 12 below the
		                        // wire line.
		                        birds[i].SetPosition(1000 + (j * birdGap), m_TopWireY - 12 - (0.2f * birdGap * j));
		                        birds[i].setOnTop(true);
		                    }
		                    else{
		                        birds[i].SetPosition(1000 + (j * birdGap), m_BottomWireY - 12 - (0.2f * birdGap * j));
		                        birds[i].setOnTop(false);
		                    }
		                    
	                        birds[i].setActive();
	                        
	                        // Ends the search so each group member takes exactly one pool slot.
	                        i = birds.length;
	                        
                    	}
                	}
                }
            }
            else{
            	//how many carriages
            	int carriagesPerSection = (int)(((Settings.currentSpeed / 13f) * 4f));
            	
            	carriagesPerSection = (int) ((Math.random() * carriagesPerSection) + 0.10f) + 1;
                
                //space between carriages in a group
                float carriageGap = 180;
                m_NextSpawnDistance += (carriagesPerSection - 1) * carriageGap;

            	for (int j = 0; j < carriagesPerSection; j++){
            		for (int i = 0; i < carriages.length; i++){
                		if (!carriages[i].isActive()){
		                    if (m_SpawnTop){
			                        carriages[i].SetPosition(1000 + (j * carriageGap), m_TopWireY - (0.2f * carriageGap * j));
			                        carriages[i].setOnTop(true);
		                    }
		                    else{
		                        carriages[i].SetPosition(1000 + (j * carriageGap), m_BottomWireY - (0.2f * carriageGap * j));
		                        carriages[i].setOnTop(false);
		                    }
                    	
		                    carriages[i].setActive();
	                        
	                        i = carriages.length;
		                }
            		}
            	}
            }
            
            //will we be switching wire?
            double choice = Math.random();
            
            m_SwitchWire = false;
            // A group never stays on the same wire more than twice running.
            if (choice < 0.5 || onSameWire > 0){
            	m_SwitchWire = true;
            	m_SpawnTop = !m_SpawnTop;
            	onSameWire = 0;
            }
            else {
            	onSameWire++;
            }


            //sometimes switch between birds and carriages
            if (Math.random() < 0.5){
                // Switching type adds 110; staying on carriages adds 330, and staying on birds
                // adds nothing.
                m_SpawnBird = !m_SpawnBird;
                m_NextSpawnDistance += 200 * distanceReduction;
            }
            else{
                if (!m_SpawnBird){
                    m_NextSpawnDistance += 600 * distanceReduction;
                }
            }
           
            //add the tutorial stuff
            m_NextSpawnDistance += m_DistanceMod;
            
        }
    	}
    }
}
