/*
 * An abstract base that joins a scene Entity with Touchable and adds no members.
 */
package com.sytera.scene.buttons;

import com.sytera.scene.Entity;
import com.sytera.scene.Touchable;

public abstract class AVButton extends Entity implements Touchable {
}
