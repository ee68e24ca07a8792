/*
 * Stands in for Fresco's native memory using Java byte arrays, kept in one static sorted map keyed
 * by each block's base address. Allocation hands out increasing bases spaced 16 bytes past each
 * block's size, so blocks never overlap. floorEntry of any pointer inside a block therefore finds
 * that block, and the offset is the pointer minus the base. Freeing removes a block by its base,
 * and every copy and read goes through the same lookup.
 */
package com.rentalix.host;

import com.facebook.imagepipeline.memory.NativeMemoryChunk;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.Map;
import java.util.NavigableMap;
import java.util.concurrent.ConcurrentSkipListMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Fresco's native memory chunks on Java byte arrays: Fresco's native library cannot load under
 * Robolectric. A "pointer" is an allocation's base address plus an offset into it.
 */
@Implements(value = NativeMemoryChunk.class, isInAndroidSdk = false)
public class ShadowNativeMemoryChunk {
    /**
     * Shared by all chunks and threads, hence a concurrent sorted map.
     */
    private static final NavigableMap<Long, byte[]> MEMORY = new ConcurrentSkipListMap<>();
    /**
     * Bases start at 4096, so no pointer handed out is 0.
     */
    private static final AtomicLong NEXT = new AtomicLong(1 << 12);

    /**
     * Robolectric runs this in place of the class's static initializer, so the class's own static
     * set-up does not run.
     */
    @Implementation
    protected static void __staticInitializer__() {
    }

    @Implementation
    protected static long nativeAllocate(int size) {
        // For example, allocating 100 bytes at base 4096 moves the next base to 4212, leaving a
        // 16-byte gap.
        long base = NEXT.getAndAdd(size + 16L);
        MEMORY.put(base, new byte[size]);
        return base;
    }

    @Implementation
    protected static void nativeFree(long pointer) {
        MEMORY.remove(pointer);
    }

    @Implementation
    protected static void nativeCopyToByteArray(long from, byte[] to, int offset, int count) {
        // A pointer of 4150 finds the block at 4096 and copies from offset 54.
        Map.Entry<Long, byte[]> block = MEMORY.floorEntry(from);
        System.arraycopy(block.getValue(), (int) (from - block.getKey()), to, offset, count);
    }

    @Implementation
    protected static void nativeCopyFromByteArray(long to, byte[] from, int offset, int count) {
        Map.Entry<Long, byte[]> block = MEMORY.floorEntry(to);
        System.arraycopy(from, offset, block.getValue(), (int) (to - block.getKey()), count);
    }

    @Implementation
    protected static void nativeMemcpy(long to, long from, int count) {
        Map.Entry<Long, byte[]> source = MEMORY.floorEntry(from);
        // Finds the source block and offset, then copies into the destination block through the
        // same lookup on to.
        nativeCopyFromByteArray(to, source.getValue(), (int) (from - source.getKey()), count);
    }

    @Implementation
    protected static byte nativeReadByte(long pointer) {
        Map.Entry<Long, byte[]> block = MEMORY.floorEntry(pointer);
        return block.getValue()[(int) (pointer - block.getKey())];
    }
}
