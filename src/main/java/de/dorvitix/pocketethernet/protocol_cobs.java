/*
 * Turns a packet into zero-free blocks and back. Each block starts with a code byte that is one
 * more than the count of non-zero bytes that follow it. A code below 255 also stands for one zero
 * after its block, unless that block ends the input. Both methods are static and share no state.
 */
package de.dorvitix.pocketethernet;

import anywheresoftware.b4a.BA;

/**
 * Code module: Consistent Overhead Byte Stuffing. An encoded packet holds no zero byte, so a zero
 * byte ends each frame on the link.
 */
public class protocol_cobs {
public anywheresoftware.b4a.keywords.Common __c = null;
/** The packet without zero bytes (the frame's zero is not added here). */
public static byte[]  _encode(BA _ba,byte[] _data) throws Exception{
// There is room for one code byte per 254 data bytes, plus the first one; for example 0x11, 0x00,
// 0x22 encodes to 2, 0x11, 2, 0x22.
byte[] _out = new byte[_data.length+_data.length/254+1];
int _codeidx = 0;
int _o = 1;
int _code = 1;
for (int _i = 0;_i < _data.length;_i++) {
if (_data[_i]!=0) {
_out[_o] = _data[_i];
_o = _o+1;
_code = _code+1;
 }
// a zero, or a full block of 254 bytes, closes the block
if (_data[_i]==0 || _code==255) {
_out[_codeidx] = (byte) _code;
_codeidx = _o;
_o = _o+1;
_code = 1;
 }
 }
_out[_codeidx] = (byte) _code;
return java.util.Arrays.copyOf(_out,_o);
}
/** The first _len bytes of _enc decoded, or Null when a block runs past the end or its code byte is zero. */
public static byte[]  _decode(BA _ba,byte[] _enc,int _len) throws Exception{
byte[] _out = new byte[_len];
int _o = 0;
int _i = 0;
int _code = 0;
while (_i < _len) {
_code = _enc[_i]&0xff;
_i = _i+1;
if (_code==0 || _i+_code-1 > _len) return null;
for (int _j = 1;_j < _code;_j++) {
_out[_o] = _enc[_i];
_o = _o+1;
_i = _i+1;
 }
if (_code < 255 && _i < _len) {
_out[_o] = 0;
_o = _o+1;
 }
 }
return java.util.Arrays.copyOf(_out,_o);
}
public static String  _process_globals() throws Exception{
return "";
}
}
