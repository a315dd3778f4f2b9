/*
 * Runs a SequenceAnimationBehavior in BACKWARD mode on a live Switch with three children and
 * records the selected child after each stimulus. The expected order, 2, 1, 0, wrapping back to 2,
 * shows that every child is visited in reverse.
 */
package wannabe.j3d.loaders.flt;

import static org.junit.Assert.assertEquals;

import java.util.Enumeration;
import java.util.Vector;

import javax.media.j3d.BoundingSphere;
import javax.media.j3d.BranchGroup;
import javax.media.j3d.Group;
import javax.media.j3d.Switch;
import javax.vecmath.Point3d;

import org.junit.Test;

import com.sun.j3d.utils.universe.SimpleUniverse;

public class SequenceAnimationBehaviorTest {

  /** The behaviour steps only while live, once per frame. */
  @Test
  public void backwardRunsBackwardsThroughEveryChild() throws Exception {
    Switch sw = new Switch(0);
    // Both capabilities must be set before the switch goes live: the behaviour writes the child
    // index and the override reads it.
    sw.setCapability(Switch.ALLOW_SWITCH_WRITE);
    sw.setCapability(Switch.ALLOW_SWITCH_READ);
    for (int i = 0; i < 3; i++) sw.addChild(new Group());
    final Vector shown = new Vector();
    // The override lets the real step run first and then records its result, keeping at most 7
    // entries. notifyAll wakes the test thread as soon as a new value arrives.
    SequenceAnimationBehavior b = new SequenceAnimationBehavior(sw) {
      public void processStimulus(Enumeration criteria) {
        super.processStimulus(criteria);
        synchronized (shown) {
          if (shown.size() < 7) shown.addElement(new Integer(mySwitch.getWhichChild()));
          shown.notifyAll();
        }
      }
    };
    b.setType(SequenceAnimationBehavior.BACKWARD);
    // Infinite bounds keep the behaviour scheduled wherever the view is.
    b.setSchedulingBounds(new BoundingSphere(new Point3d(), Double.MAX_VALUE));
    BranchGroup bg = new BranchGroup();
    bg.addChild(sw);
    bg.addChild(b);

    SimpleUniverse u = new SimpleUniverse();
    try {
      u.addBranchGraph(bg);
      synchronized (shown) {
        // Waits at most 20 seconds in all. Each 500 ms wait wakes up to check the count and the
        // deadline, so a stalled behaviour ends with a short list instead of a hung test.
        long end = System.currentTimeMillis() + 20000;
        while (shown.size() < 7 && System.currentTimeMillis() < end) shown.wait(500);
      }
    }
    finally {
      // Releases the universe and its rendering threads even when waiting fails.
      u.cleanup();
    }
    assertEquals("[2, 1, 0, 2, 1, 0, 2]", shown.toString());
  }

}
