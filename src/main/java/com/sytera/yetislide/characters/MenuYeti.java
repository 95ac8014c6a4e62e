/*
 * Shows a yeti in the selection menu together with a price panel, with all of its sprites grouped
 * in a scrolling holder. The constructor reads ownership, price and payment kind from Settings and
 * then chooses which icons and which price display to show: birds for a cumulative price, a trophy
 * otherwise, and an "owned" badge once the yeti is owned. Three copies of the price, in white,
 * gold and red, sit at the same spot, and checkIfCanAfford leaves just one of them visible.
 * setBought and setFromFacebook change the panel later, and the holder remembers its starting x
 * for scrolling.
 */
package com.sytera.yetislide.characters;

import com.sytera.core.AVGame;
import com.sytera.scene.AVSprite;
import com.sytera.scene.Entity;
import com.sytera.yetislide.Assets;
import com.sytera.yetislide.Settings;
import com.sytera.yetislide.screens.GameScreen;
import com.sytera.yetislide.utility.Price;
import com.sytera.yetislide.utility.ScrollSprite;

public class MenuYeti extends Yeti
{

	public static final int SPACING = 600;
	
	/**
	 * True when the price is paid from the bird total (Settings.totalBirds); false when it is
	 * checked against the best score (Settings.best).
	 */
	private boolean m_Cumulative = false;
	
	/**
	 * Stays 0 for an owned yeti; otherwise it is the price from Settings.yetiPrices.
	 */
	private int m_Price = 0;
	
	/**
	 * Holds the yeti sprite and every panel sprite, so that scrolling moves them all together.
	 */
	private ScrollSprite m_Holder;
	
	private AVSprite m_PriceBack;
	private AVSprite m_PriceBird;
	private AVSprite m_PriceBirdRight;
	private AVSprite	m_PriceTrophy;
	private AVSprite m_PriceLock;
	private Price m_Price_White;
	private Price m_Price_Red;
	private Price m_Price_Gold;
	private AVSprite m_FacebookLike;
	private AVSprite m_Owned;
	
	public MenuYeti(Yeti.YetiType yetiType, AVGame avGame, GameScreen gameScreen)
	{
		super(yetiType, avGame, gameScreen);

		
		m_Holder = new ScrollSprite();
		
		m_Holder.spacing = SPACING;
		
		
		m_PriceBack = new AVSprite(Assets.yetiMain.getTextureRegion("window1"));
		m_PriceBack.setScale(Settings.artScale);
		
		m_PriceBird = new AVSprite(Assets.yetiMain.getTextureRegion("bird02"));
		m_PriceBird.setScale(Settings.artScale);

		m_PriceBirdRight = new AVSprite(Assets.yetiMain.getTextureRegion("bird blue00"));
		m_PriceBirdRight.setScale(Settings.artScale);
		
		
		m_PriceTrophy = new AVSprite(Assets.yetiMain.getTextureRegion("Trophy-Icon"));
		m_PriceTrophy.setScale(Settings.artScale);
		
		m_PriceLock = new AVSprite(Assets.yetiMain.getTextureRegion("lock"));
		m_PriceLock.setScale(Settings.artScale);
		
		// The three displays share a position and a value and differ only in colour; visibility
		// decides which one shows.
		m_Price_White = new Price(8, "numbers white0", Assets.yetiMain);
		m_Price_White.setScale(Settings.artScale/1.6f,Settings.artScale/1.6f);
		
		m_Price_Red = new Price(8, "numbers red0", Assets.yetiMain);
		m_Price_Red.setScale(Settings.artScale/1.6f,Settings.artScale/1.6f);

		m_Price_Gold = new Price(8, "numbers yellow0", Assets.yetiMain);
		m_Price_Gold.setScale(Settings.artScale/1.6f,Settings.artScale/1.6f);
		
		m_FacebookLike = new AVSprite(Assets.yetiMain.getTextureRegion("fb like1"));
		m_FacebookLike.setScale(Settings.artScale);
		

		m_Owned = new AVSprite(Assets.yetiMain.getTextureRegion("owned"));
		m_Owned.setScale(Settings.artScale);
		
		// not owned yet: show its price
		if (!Settings.yetisOwned[yetiType.getValue()])
		{	
			m_Price = Settings.yetiPrices.get(yetiType);
			m_Cumulative = Settings.boughtCumulative.get(yetiType);
			
			// A cumulative price shows the two bird icons; any other price shows the trophy, which
			// sits in the right bird's spot.
			if (m_Cumulative){
				m_PriceBird.visible = true;
				m_PriceBirdRight.visible = true;
				m_PriceTrophy.visible = false;
			}
			else{
				m_PriceBird.visible = false;
				m_PriceBirdRight.visible = false;
				m_PriceTrophy.visible = true;
			}
			
			m_Price_White.setPrice(m_Price);
			m_Price_Red.setPrice(m_Price);
			m_Price_Gold.setPrice(m_Price);
			
			m_Owned.visible = false;
			
			checkIfCanAfford();
		}
		else
		{
			// For an owned yeti every price element is hidden and only the "owned" badge shows;
			// checkIfCanAfford is not called in this branch.
			m_Price = 0;
			
			m_Price_White.setPrice(m_Price);
			m_Price_Red.setPrice(m_Price);
			m_Price_Gold.setPrice(m_Price);
			
			m_Price_White.visible = false;
			m_Price_Red.visible = false;
			m_Price_Gold.visible = false;
			m_PriceLock.visible = false;
			m_Owned.visible = true;
			m_PriceBird.visible = false;
			m_PriceBirdRight.visible = false;
			m_PriceTrophy.visible = false;
		}	
		
		m_Holder.addChild(getCharacter());
		
		// Centres the panel horizontally over the yeti, shifted 10 to the left, with its y set 40
		// below the yeti's y plus its height.
		m_PriceBack.setPosition(getCharacter().getX() + getCharacter().getWidth()/2 - m_PriceBack.getWidth()/2-10, getCharacter().getY() + getCharacter().getHeight()-40);
		
		m_FacebookLike.setPosition(getCharacter().getX() + getCharacter().getWidth()/2 - m_FacebookLike.getWidth()/2-10, getCharacter().getY() + getCharacter().getHeight()-40);
		
		m_PriceBird.setPosition(m_PriceBack.getX(), m_PriceBack.getY() + m_PriceBack.getHeight()/2 - m_PriceBird.getHeight()/3);

		m_PriceBirdRight.setPosition(m_PriceBird.getX()+10, m_PriceBird.getY());
		
		// Centres the lock on the panel's left edge at the height of the panel's y plus its
		// height.
		m_PriceLock.setPosition(m_PriceBack.getX() - m_PriceLock.getWidth()/2, m_PriceBack.getY() + m_PriceBack.getHeight() - m_PriceLock.getHeight()/2);
		
		m_PriceTrophy.setPosition(m_PriceBird.getX()+10, m_PriceBird.getY());
		
		
		// Places the price digits 66 across and 25 up from the panel's origin.
		m_Price_White.setPosition(m_PriceBack.getX() + 66, m_PriceBack.getY() + 25);
		m_Price_Red.setPosition(m_PriceBack.getX() + 66, m_PriceBack.getY() + 25);
		m_Price_Gold.setPosition(m_PriceBack.getX() + 66, m_PriceBack.getY() + 25);
		
		m_Owned.setPosition(m_PriceBack.getX()+m_PriceBack.getWidth()/2-m_Owned.getWidth()/2,   m_PriceBack.getY() +  20);
		
		
		m_Holder.addChild(m_PriceBack);
		m_Holder.addChild(m_PriceBirdRight);
		m_Holder.addChild(m_PriceBird);
		m_Holder.addChild(m_Price_White);
		m_Holder.addChild(m_Price_Red);
		m_Holder.addChild(m_Price_Gold);
		m_Holder.addChild(m_Owned);
		m_Holder.addChild(m_FacebookLike);
		m_Holder.addChild(m_PriceLock);
		m_Holder.addChild(m_PriceTrophy);
		

		// Records the holder's position after the sprites are added, as the base x for scrolling;
		// SetHolderPosition updates it the same way.
		m_Holder.m_StartX = m_Holder.getX();
		
		
		m_FacebookLike.visible = false;
		
		
	}
	 

	public void setFromFacebook(){
		m_FacebookLike.visible = true;
	}
	
	/**
	 * Sets the displayed prices to 0 without changing m_Price, so a later call to checkIfCanAfford
	 * would still compare against the original price.
	 */
	public void setBought(){
		m_Price_White.setPrice(0);
		m_Price_Red.setPrice(0);
		m_Price_Gold.setPrice(0);
		m_PriceLock.visible = false;
		m_Price_White.visible = false;
		m_Price_Red.visible = false;
		m_Price_Gold.visible = false;
		m_PriceBird.visible = false;
		m_PriceBirdRight.visible = false;
		m_PriceTrophy.visible = false;
		m_FacebookLike.visible = false;
		m_Owned.visible = true;
	}

	/**
	 * Makes exactly one price colour visible, whichever branch is taken. For example, a cumulative
	 * price of 500 shows white when totalBirds is 620 and red when it is 300; a non-cumulative
	 * price of 40 shows gold when best is 52.
	 */
	public void checkIfCanAfford(){
		if (Settings.totalBirds >= m_Price && m_Cumulative) {
			m_Price_White.visible = true;
			m_Price_Gold.visible = false;
			m_Price_Red.visible = false;
		}
		else if (Settings.best >= m_Price && !m_Cumulative){
			m_Price_Gold.visible = true;
			m_Price_White.visible = false;
			m_Price_Red.visible = false;
		}
		else{
			m_Price_White.visible = false;
			m_Price_Gold.visible = false;
			m_Price_Red.visible = true;
		}		
	}
	
	public ScrollSprite getScroller()
	{
		return m_Holder;
	}


	
	@Override
	public void SetPosition(float x, float y)
	{
		super.SetPosition(x, y);
	}

	public void SetHolderPosition(float x, float y)
	{
		m_Holder.setPosition(x, y);
		m_Holder.m_StartX = m_Holder.getX();
	}
	public Entity getHolder()
	{
		return m_Holder;
		
	}
}
