/*
 * Steps a Java 3D Switch through its children, showing one child per frame so they play as an
 * animation. setType picks whether it loops forward, loops backward, or goes back and forth.
 */
package wannabe.j3d.loaders.flt;

import java.util.Enumeration;

import javax.media.j3d.Behavior;
import javax.media.j3d.Switch;
import javax.media.j3d.WakeupCriterion;
import javax.media.j3d.WakeupOnElapsedFrames;

public class SequenceAnimationBehavior extends Behavior {
  
 int frameCount = 0;
  int currentSwitchIndex = -1;
  Switch mySwitch = null;
  /**
   * Zero elapsed frames means the behavior runs again on the very next frame.
   */
  WakeupCriterion frames = new WakeupOnElapsedFrames(0);
  int type = 0;
  public static final int FORWARD = 0;
  public static final int FWD_BKWD = 1;
  public static final int BACKWARD = 2;

  /**
   * The step added to the index each frame; it starts at -1 with dir 1, so the first frame shows
   * child 0.
   */
  int dir = 1;

  SequenceAnimationBehavior(Switch mySwitch) {
    this.mySwitch = mySwitch;
  }


  public int getType() {
    return type;
  }


  public void initialize() {
    wakeupOn(frames);
  }

  public void processStimulus(Enumeration criteria) {


    if (mySwitch != null) {
    
      currentSwitchIndex += dir;
      int count = mySwitch.numChildren();

      if (currentSwitchIndex >= count) {
	if (type == FORWARD) {
	  currentSwitchIndex = 0;
	}
	if (type == FWD_BKWD) {
	  dir = -1;
	  // Jumping to count-2 keeps the last child from showing twice; with 4 children the order is
	  // 0,1,2,3,2,1,0,1.
	  currentSwitchIndex = count-2;
	}
      }
      else if (currentSwitchIndex < 0) {
	if (type == FWD_BKWD) {
	  dir = 1;
	  currentSwitchIndex = 1;
	}
	if (type == BACKWARD) {
	  currentSwitchIndex = count-1;
	}
      }
    
      mySwitch.setWhichChild(currentSwitchIndex);
    }

    // The wakeup condition is set again on every call so the animation keeps running.
    wakeupOn(frames); 
  }


  public void setType(int type) {
    this.type = type;
    if (type == BACKWARD) dir = -1;
  }

}
