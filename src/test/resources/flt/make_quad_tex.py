# quad_tex.flt: quad.flt (written by make_flt.py, in the samples folder) with a colour palette,
# a texture palette record naming red.rgb, vertices with uv and no normal (opcode 71) and a face
# with texture pattern 0 and colour index 2*128+127 (palette entry 2, full intensity: yellow).
import struct
exec(open('make_flt.py').read().split("group  =")[0])          # run it beside make_flt.py
def vtx_cuv(x, y, z, u, v):                                  # opcode 71, 48 bytes
    return rec(71, struct.pack('>HH3d2fIiI', 0, 0x2000, x, y, z, u, v, 0, -1, 0))
def face_idx(texpat, index):                                 # face without packed-colour flag
    f = bytearray(face(texpat))
    f[44:48] = struct.pack('>I', 0)
    f[68:72] = struct.pack('>I', index)
    return bytes(f)
colours = [0xFFFFFFFF] * 1024
colours[2] = 0xFF00FFFF                                      # a, b, g, r: yellow
cpal = rec(32, b'\0' * 128 + b''.join(struct.pack('>I', c) for c in colours))
tpal = rec(64, b'red.rgb'.ljust(200, b'\0') + struct.pack('>iii', 0, 0, 0))
group = rec(2, b'g1'.ljust(8, b'\0') + b'\0' * 32)
obj = rec(4, b'o1'.ljust(8, b'\0') + b'\0' * 16)
push, pop = rec(10, b''), rec(11, b'')
verts = [vtx_cuv(0, 0, 0, 0, 0), vtx_cuv(1, 0, 0, 1, 0), vtx_cuv(1, 1, 0, 1, 1), vtx_cuv(0, 1, 0, 0, 1)]
vpal = rec(67, struct.pack('>i', 8 + sum(len(v) for v in verts)))
offs = [8 + sum(len(v) for v in verts[:i]) for i in range(4)]
vlist = rec(72, b''.join(struct.pack('>i', x) for x in offs))
data = (header() + cpal + tpal + vpal + b''.join(verts) + push + group + push + obj + push
        + face_idx(0, 2 * 128 + 127) + push + vlist + pop + pop + pop + pop)
open('quad_tex.flt', 'wb').write(data)
