/*
 * Holds one 3DS chunk header: its id and its total length, counting the 6 header bytes.
 */
package wannabe.j3d.loaders.k3ds;

class Chunk
{
	public Chunk(int i, int l)
	{
		id = i;
		length = l;
	}

	public int id;
	public int length;
};
