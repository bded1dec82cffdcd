package app.tracking;

import app.text.DateUtils;

public final class TrackRecord{
    public       String      pageId;
    
    public final TrackEvent type;

    /**
     * The same event under the name some callers read.
     */
    public final TrackEvent event;
    
    public final PageRoute   context;
    
    public long startTime;
    public long endTime;
    public long totalDuration;
    
    public String   eventName;
    public String   pageName;
    public String   extra;
    public Class<?> pageClass;
    public boolean  reported;
    /**
     * The timer name that trackTimerStart returned; the page leave event ends it.
     */
    public String   timerEvent;
    
    /**
     * A null event gives a null record rather than an exception, so callers must check the result.
     */
    public static TrackRecord create(TrackEvent event, PageRoute context){
        if(event==null)return null;
        return new TrackRecord(event, context);
    }
    
    // adds the running interval to the total and resets it
    public final void pause(){
        if(startTime>0){
            endTime=DateUtils.currentTimeMillis();
        }
        totalDuration+=(endTime-startTime);
        startTime=0;
        endTime=0;
    }
    
    public static TrackRecord obtain(TrackEvent event, PageRoute context){
        return create(event, context);
    }

    public TrackRecord(TrackEvent type, PageRoute context){
        this.type=type;
        this.event=type;
        this.context=context;
    }
    
}
