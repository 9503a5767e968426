package iscon.dev.backgroundchanger.adapter;

/**
 * Holds resource ids. Which fields are filled depends on the constructor used, and every other
 * field stays 0.
 */
public class FrameModel {
    private int Frame_Id;
    private int Img_1;
    private int Img_2;
    private int effect_Id;
    private int effect_thumb;
    private int thumb_id;

    /**
     * Effect-thumbnail form: thumb_id and Frame_Id stay 0, so getThumbId returns 0.
     */
    public FrameModel(int effect_thumb) {
        this.effect_thumb = effect_thumb;
    }

    public FrameModel(int thumb_id, int frm_id) {
        this.thumb_id = thumb_id;
        this.Frame_Id = frm_id;
    }

    public int getEffect_thumb() {
        return this.effect_thumb;
    }

    public void setEffect_thumb(int effect_thumb) {
        this.effect_thumb = effect_thumb;
    }

    public int getFrmId() {
        return this.Frame_Id;
    }

    public int getThumbId() {
        return this.thumb_id;
    }
}
