/*
 * Plays a strip of texture regions as a frame animation, advancing frames from wall-clock time
 * inside draw rather than in a separate update call. The play range, direction and style decide
 * what happens when the current frame passes either end of the range. One-shot styles stop there
 * and pull the next segment from a queue filled by playWithQueue. Tint and an optional
 * translate-rotate-scale transform are applied to the batch only around the single region drawn,
 * then undone.
 */
package com.sytera.scene.animation;

import com.sytera.scene.AVColor;
import com.sytera.scene.Entity;
import com.sytera.scene.Tintable;
import com.sytera.texture.AVTextureRegion;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Matrix4;

import java.util.ArrayList;

public class AVSpriteAnimation extends Entity implements Tintable {

    /**
     * Frames indexed by m_CurrentFrame; setFrames overwrites entries in place, so the array length
     * set at construction never changes.
     */
    private final AVTextureRegion[] m_Sprites;
    /**
     * When true, draw wraps the region in the entity's position, rotation and scale, and
     * getWidth/getHeight report scaled sizes.
     */
    private final boolean m_UseTransform;

    private boolean m_CenteredX;
    private boolean m_Playing = true;
    /**
     * Timestamp in milliseconds of the last frame step; draw moves it forward by whole frame
     * intervals.
     */
    private long m_LastFrame;
    private int m_CurrentFrame = 0;
    private int m_FrameRate = 24;
    private int m_StartFrame = 0;
    /**
     * Exclusive upper end of the play range: stepping onto it triggers the end-of-range handling
     * in draw.
     */
    private int m_StopFrame = 0;
    /**
     * Frame shown when a one-shot segment ends with returnToIdle set.
     */
    private int m_IdleFrame = 0;

    private float m_R, m_G, m_B, m_Alpha;
    private AnimStyle m_AnimationStyle = AnimStyle.LOOPING;

    private ArrayList<SpriteAnimationInfo> m_AnimationQueue = new ArrayList<SpriteAnimationInfo>();

    /**
     * Step added per tick: +1 forward, -1 while a ping-pong segment runs backwards.
     */
    private int m_FrameChange = 1;

    private boolean m_ReturnToIdle = false;

    public AVSpriteAnimation(final AVTextureRegion[] sprites) {
        m_R = m_G = m_B = m_Alpha = 1f;
        this.m_Sprites = sprites;
        m_LastFrame = System.currentTimeMillis();
        m_UseTransform = false;

        m_StartFrame = 0;
        // The default range covers every frame, with the stop index exclusive.
        m_StopFrame = sprites.length;

        m_IdleFrame = 0;
    }

    public AVSpriteAnimation(final AVTextureRegion[] sprites, boolean useTransform) {
        m_R = m_G = m_B = m_Alpha = 1f;
        this.m_Sprites = sprites;
        m_LastFrame = System.currentTimeMillis();
        m_UseTransform = useTransform;

        m_StartFrame = 0;
        m_StopFrame = sprites.length;

        m_IdleFrame = 0;
    }

    /**
     * Copies frames up to the shorter of the two lengths, so extra new frames are ignored and
     * extra old ones are kept.
     */
    public void setFrames(AVTextureRegion[] frames) {
        for (int i = 0; i < m_Sprites.length && i < frames.length; i++) {
            m_Sprites[i] = frames[i];
        }
        m_LastFrame = System.currentTimeMillis();
    }

    public void gotoAndStop(int frame) {
        // Indexes past the end are pulled to the last frame, e.g. frame 30 on a 24-frame strip
        // shows frame 23.
        m_CurrentFrame = frame >= m_Sprites.length ? m_Sprites.length - 1 : frame;
        m_Playing = false;
    }

    public void setPlayBetween(int start, int stop) {
        m_StartFrame = start;
        m_StopFrame = stop;
        // Restarts from start with a fresh timestamp, so the first new frame appears one interval
        // later.
        gotoAndPlay(start);
    }

    public void setAnimationStyle(AnimStyle style, boolean returnToIdle) {
        // Direction resets to forward so a new style never starts mid-reverse.
        m_FrameChange = 1;
        m_AnimationStyle = style;
        m_ReturnToIdle = returnToIdle;
    }

    public void setAnimationStyle(AnimStyle style) {
        setAnimationStyle(style, false);
    }

    public void setFrameRate(final int rate) {
        // A non-positive rate would make the 1000 / m_FrameRate interval in draw divide by zero,
        // so it is held at 1 and playback stops.
        if (rate <= 0) {
            m_FrameRate = 1;
            stop();
        } else {
            m_FrameRate = rate;
        }
    }

    public void stop() {
        m_Playing = false;
    }

    public boolean getPlaying() {
        return m_Playing;
    }

    public void play() {
        if (m_Playing == false) {
            // Resetting the timestamp keeps draw from catching up on every frame that would have
            // elapsed while stopped.
            m_LastFrame = System.currentTimeMillis();
            m_Playing = true;
        }
    }

    public void playWithQueue(SpriteAnimationInfo... animations) {

        // The first segment starts at once and the rest wait until a SINGLE or PING_PONG_ONCE
        // segment ends; an empty call only clears the queue and leaves current playback alone.
        m_AnimationQueue.clear();
        for (int i = 0; i < animations.length; i++) {
            m_AnimationQueue.add(animations[i]);
        }
        if (m_AnimationQueue.size() > 0) {
            setAnimationStyle(m_AnimationQueue.get(0).style, m_AnimationQueue.get(0).returnToIdle);
            setPlayBetween(m_AnimationQueue.get(0).start, m_AnimationQueue.get(0).end);
            m_AnimationQueue.remove(0);
        }
    }

    public boolean onFinalFrame() {
        // Compares against the whole strip, not m_StopFrame, so a segment that stops before the
        // last sprite reports false.
        if (m_CurrentFrame >= m_Sprites.length - 1) {
            return true;
        }
        return false;
    }

    @Override
    public void draw(final SpriteBatch batch) {
        if (visible) {
            if (m_Playing) {
                long time = System.currentTimeMillis();

                // advance one frame for each elapsed frame interval, until a segment ends playback
                while (m_Playing && time - m_LastFrame > 1000 / m_FrameRate) {
                    // Integer interval, e.g. 24 fps gives 41 ms; adding it instead of taking the
                    // current time keeps the cadence steady and lets one call step several frames
                    // after a slow draw.
                    m_LastFrame += 1000 / m_FrameRate;

                    m_CurrentFrame += m_FrameChange;

                    if (m_CurrentFrame >= m_StopFrame) {

                        // LOOPING jumps back to the range start: with start 0 and stop 4 the
                        // frames run 0,1,2,3,0.
                        if (m_AnimationStyle == AnimStyle.LOOPING) {
                            m_CurrentFrame = m_StartFrame;
                        } else if (m_AnimationStyle == AnimStyle.PING_PONG_ONCE
                                || m_AnimationStyle == AnimStyle.PING_PONG_LOOP) {
                            // Reversing and stepping once lands back on the last in-range frame:
                            // with stop 4, frame 4 becomes 3, so frame 3 shows for two intervals.
                            m_FrameChange *= -1;
                            m_CurrentFrame += m_FrameChange;
                        } else {
                            // SINGLE stops on either the idle frame or the last in-range frame.
                            m_Playing = false;
                            if (m_ReturnToIdle) {
                                m_CurrentFrame = m_IdleFrame;
                            } else {
                                m_CurrentFrame = m_StopFrame - 1;
                            }
                            // A queued segment restarts playback through gotoAndPlay, whose fresh
                            // timestamp ends this catch-up loop.
                            goToNextInQueue();
                        }

                    } else if (m_CurrentFrame < m_StartFrame) {

                        // PING_PONG_LOOP turns forward again, e.g. -1 becomes 0 with start 0;
                        // LOOPING and SINGLE take neither branch and keep stepping.
                        if (m_AnimationStyle == AnimStyle.PING_PONG_LOOP) {
                            m_FrameChange *= -1;
                            m_CurrentFrame += m_FrameChange;
                        } else if (m_AnimationStyle == AnimStyle.PING_PONG_ONCE) {
                            if (m_ReturnToIdle) {
                                m_CurrentFrame = m_IdleFrame;
                            } else {
                                m_CurrentFrame = m_StartFrame;
                            }
                            // Direction is restored to forward before stopping so a later play
                            // runs forward.
                            m_FrameChange *= -1;
                            m_Playing = false;
                            goToNextInQueue();
                        }
                    }
                }
            }
            Matrix4 oldMatrix = null;
            if (m_UseTransform) {
                // The transform is appended to the batch's current matrix and undone in reverse
                // order after drawing, so later draws get the prior transform back.
                oldMatrix = batch.getTransformMatrix();
                oldMatrix.translate(x, y, 0);
                oldMatrix.rotate(0, 0, 1, rotation);
                oldMatrix.scale(scaleX, scaleY, 1);
                batch.setTransformMatrix(oldMatrix);
            }

            // Tint applies only to this region; the batch colour is reset to white right after the
            // draw.
            batch.setColor(m_R, m_G, m_B, m_Alpha);

            float xPos = m_Sprites[m_CurrentFrame].getTrimX();
            float yPos = m_Sprites[m_CurrentFrame].getTrimY();

            if(m_CenteredX){
                // Centred art uses half the region width, by integer division, as the x offset,
                // placing the frame's middle at the local origin.
                xPos = m_Sprites[m_CurrentFrame].getRegionWidth()/2;
            }

            batch.draw(m_Sprites[m_CurrentFrame], -xPos, yPos);
            batch.setColor(1, 1, 1, 1);
            if (m_UseTransform) {
                oldMatrix.scale(1f / scaleX, 1f / scaleY, 1);
                oldMatrix.rotate(0, 0, 1, -rotation);
                oldMatrix.translate(-x, -y, 0);
                batch.setTransformMatrix(oldMatrix);
            }
        }
    }

    /**
     * Pops the head of the queue and starts it; with an empty queue the animation stays stopped
     * where draw left it.
     */
    private void goToNextInQueue() {
        if (m_AnimationQueue.size() > 0) {
            setAnimationStyle(m_AnimationQueue.get(0).style, m_AnimationQueue.get(0).returnToIdle);
            setPlayBetween(m_AnimationQueue.get(0).start, m_AnimationQueue.get(0).end);
            m_AnimationQueue.remove(0);
        }
    }

    public int getCurrentFrame() {
        return m_CurrentFrame;
    }

    public int getNumFrames() {
        return m_Sprites.length;
    }

    public void gotoAndPlay(final int i) {
        m_CurrentFrame = i;
        m_Playing = true;
        m_LastFrame = System.currentTimeMillis();
    }

    @Override
    public float getWidth() {
        // Sizes follow the current frame, so they can change while the animation plays.
        return m_UseTransform ? m_Sprites[m_CurrentFrame].getFrameWidth() * scaleX
                : m_Sprites[m_CurrentFrame].getFrameWidth();
    }

    @Override
    public float getHeight() {
        return m_UseTransform ? m_Sprites[m_CurrentFrame].getFrameHeight() * scaleY
                : m_Sprites[m_CurrentFrame].getFrameHeight();
    }

    public enum AnimStyle {LOOPING, SINGLE, PING_PONG_ONCE, PING_PONG_LOOP}

    public void setArtCenteredX(boolean b) {
        m_CenteredX = b;
    }

    @Override
    public void setTint(float r, float g, float b, float a) {
        m_R = r;
        m_G = g;
        m_B = b;
        m_Alpha = a;
    }

    @Override
    public void setTint(AVColor c) {
        setTint(c.r, c.g, c.b, c.a);
    }
}
