package wannabe.j3d.loaders.dxf;

import java.util.Enumeration;
import java.util.Hashtable;

import javax.vecmath.Point3f;
import javax.vecmath.Vector3f;

// Compresses the corners of a layer: corners at the same place are welded into one point whose
// normal is the normalised sum of the normals of those corners.
class PointList
{
    class Nodes
    {
        public Point3f point;
        public Vector3f normal;

        public Nodes(Point3f point)
        {
            this.point = new Point3f(point);
            this.normal = new Vector3f();
        }
    }

    private Hashtable points = new Hashtable();

    public PointList()
    {
    }

    // Zero normals (the placeholder fan, the repeated corner of a triangle) add nothing.
    public void addPoint(Point3f p, Vector3f n)
    {
        Nodes Node = (Nodes) points.get(p);
        if (Node == null)
        {
            Node = new Nodes(p);
            points.put(Node.point, Node);
        }
        if (n.lengthSquared() > 0.0f)
        {
            Node.normal.add(n);
        }
    }

    // Must be called after the last addPoint and before any lookup. A zero sum stays zero.
    public void Done()
    {
        Enumeration e = points.elements();
        while (e.hasMoreElements())
        {
            Nodes Node = (Nodes) e.nextElement();
            if (Node.normal.lengthSquared() > 0.0f)
            {
                Node.normal.normalize();
            }
        }
    }

    // The stored point equal to p, or p itself when it was never added.
    public Point3f getPoint(Point3f p)
    {
        Nodes Node = (Nodes) points.get(p);
        if (Node == null)
        {
            return (p);
        }
        return (Node.point);
    }

    public Vector3f getNormal(Point3f p)
    {
        Nodes Node = (Nodes) points.get(p);
        if (Node == null)
        {
            return (new Vector3f());
        }
        return (new Vector3f(Node.normal));
    }
}
