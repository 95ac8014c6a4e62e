/*
 * Base for sprite-animated characters, letting subclasses load numbered frames by a name prefix.
 */
package com.sytera.yetislide.characters;

import com.sytera.scene.animation.AVSpriteAnimation;
import com.sytera.texture.AVTextureRegion;
import com.sytera.yetislide.Assets;

public abstract class BaseCharacter {

    protected String m_CharacterName = "";
    public abstract AVSpriteAnimation getCharacter();
    public abstract void SetPosition(float x, float y);
    public abstract float GetWidth();
    public abstract float GetHeight();

    protected AVTextureRegion getSpriteForNumber(int number){

        // Pads single digits to two, so the prefix "bird" gives "bird07" for 7 and "bird12" for
        // 12.
        return number < 10 ? Assets.yetiMain.getTextureRegion(m_CharacterName + "0" + number) : Assets.yetiMain.getTextureRegion(m_CharacterName + number);
    }

}
