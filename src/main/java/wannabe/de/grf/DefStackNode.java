/*
 * A node of a singly linked definition stack; the constructor pushes a new node onto nxt, and type
 * holds one of the df codes.
 */
package wannabe.de.grf;

public class DefStackNode {
  public DefStackNode next;
  public int type, data;
  public String identifier;
  public DefStackNode(int typ, String id, int d, DefStackNode nxt) {
    type = typ;
    identifier = id;
    data = d;
    next = nxt;
  }
  public static final int dfMark = 0;
  public static final int dfTexture = 1;
  public static final int dfBrdf = 2;
}
