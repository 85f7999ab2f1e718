/*
 * Navigation history kept as a stack of frames, each a handler id with a saved ApplicationContext.
 * update(Handler) applies the handler's flag bits (pop, clear, truncate, no duplicate) and then
 * usually pushes a frame for it. pop rebuilds the top screen through LauncherScreen.getScreen.
 * prevFlags and lastKey carry the previous handler's flags and key from one update call to the
 * next.
 */
package blob.handler;

import blob.app.LauncherScreen;
import blob.util.Pair;
import blob.util.Strings;
import blob.config.ApplicationContext;
import blob.serial.Label;

import java.util.Stack;

public final class StateStack{

    public final LauncherScreen context;

    @Label(name ="f")
    public int prevFlags;
    @Label(name ="g")
    public int lastKey;
    @Label(name ="as")
    public final Stack<Frame> frames=new Stack<>();

    public StateStack(LauncherScreen controller){
            this.context=controller;
    }

    public final boolean hasNested(){
        return frames.size()>1;
    }

    public final boolean hasEntries(){
        return !frames.isEmpty();
    }

    /**
     * Example: with frames [3,7,9], handler 7 with flag 8 finds index 1, removes 7 and 9, then
     * pushes 7, giving [3,7].
     */
    public final void update(Handler<?,?,?> h){

        if(frames.isEmpty()){
            h.flags=(h.flags|4);
        }

        int currentKey=h.getKey();
        // Two handlers in a row with the same real key replace the top frame. flags becomes
        // exactly 2, which drops every other bit, so the old top is popped and the new frame is
        // pushed.
        if(lastKey !=-1 && lastKey ==currentKey){
            h.flags=2;
        }
        lastKey =currentKey;

        int handlerFlags=h.flags;

        // Bit 1 on the previous handler pops the top frame before this handler's own bits are
        // applied.
        if(hasFlag(prevFlags,1)&&!frames.isEmpty()){
            frames.pop();
        }

        if(hasFlag(handlerFlags,2)){
            if(!frames.isEmpty()){
                frames.pop();
            }
        }else if(hasFlag(handlerFlags,4)) {
            frames.clear();
        } else if(hasFlag(handlerFlags,8)) {
            int idx = -1;
            for (int i = 0; i < frames.size(); ++i) {
                if (h.handlerId == frames.get(i).id) {
                    idx = i;
                    break;
                }
            }
            if (idx != -1) {
                while (idx < frames.size()) {
                    frames.remove(frames.size() - 1);
                }
            }
        }

        if(hasFlag(handlerFlags,16)){
            for(StateStack.Frame frame:frames){
                if(frame.id==h.handlerId){
                    prevFlags =handlerFlags;
                    return;
                }
            }
        }

        frames.push(new StateStack.Frame(h.handlerId,new ApplicationContext()));
        prevFlags =handlerFlags;
    }

    /**
     * Drops the frames whose screens can no longer be made; false when no frame is left.
     */
    public final boolean update(){
        frames.removeIf(frame->context.getScreen(frame.id)==null);
        return hasEntries();
    }

    public final Pair<Handler<?,?,?>,ApplicationContext> pop(){
        if(frames.isEmpty()){
            // An empty stack falls back to screen 1 with no state and leaves prevFlags unchanged.
            return new Pair<>(context.getScreen(1),null);
        }
        prevFlags =0;
        StateStack.Frame frame=frames.pop();
        Handler h=context.getScreen(frame.id);
        return new Pair<>(h,frame.state);
    }

    private static boolean hasFlag(int flags,int value){
        return ((flags & value)==value);
    }

    @Override
    public final String toString(){
        return Strings.join(", ",frames,(f)->{
            return String.valueOf(f.id);
        });
    }

    /**
     * The Frame objects are shared with other, not copied. lastKey is set to -1 so the next
     * handler's key cannot match, and prevFlags keeps its value.
     */
    public final void copyFrom(StateStack other){
        this.lastKey =-1;
        this.frames.clear();
        this.frames.addAll(other.frames);
    }

    public static final class Frame{
        @Label(name ="i")
        public int id;
        @Label(name ="s")
        public ApplicationContext state=new ApplicationContext();

        public Frame(){
        }

        public Frame(int id, ApplicationContext state){
            this.id =id;
            this.state=state;
        }
    }

}
