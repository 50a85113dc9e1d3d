/*
 * Mutable integer 2D point carrying a color; add changes the receiver in place, while length and
 * distance derive float values from the squared length.
 */
package opengl.geometry;

import java.awt.Color;

public class Vec2{
    private int x,y;
    private Color col;
    
    public Vec2(){
        x=0;
        y=0;
        col=new Color(0f,0f,0f);
    }
    
    public Vec2(int[] coords){
       x=coords[0];
       y=coords[1];
       col=new Color(0f,0f,0f);
    }
    
    public Vec2(int[] coords,Color c){
       x=coords[0];
       y=coords[1];
       col=c;
    }
    
    public Vec2(int x,int y){
        this.x=x;
        this.y=y;
        col=new Color(0f,0f,0f);
    }
    public Vec2(int x,int y,Color c){
        this.x=x;
        this.y=y;
        col=c;
    }
    /**
     * The copy receives the same Color reference as the source, not a new Color.
     */
    public Vec2(Vec2 Vec){
        x=Vec.getX();
        y=Vec.getY();
        col=Vec.getColor();
        
    }
    
    public void setX(int x){
        this.x=x;
    }
    public void setY(int y){
        this.y=y;
    }
    public void setColor(Color c){
        this.col=c;
    }
    public int getX(){
        return x;
    }
    public int getY(){
        return y;
    }
    
    public Color getColor(){
        return col;
    }
    
    /**
     * Mutates this vector and returns it for chaining, e.g. (1,2).add((3,4)) leaves the receiver
     * at (4,6).
     */
    public Vec2 add(Vec2 v){
        this.x+=v.getX();
        this.y+=v.getY();
        return this;
    }
    
    public void printStd(){
        System.out.println(" x: "+x+" y: "+y
                + " color: "+col.getRed()+" "+
                col.getGreen()+" "+col.getBlue());
    }
    
    public float sqLength(){
        // The sum is computed in int arithmetic before widening to float, so it wraps once it
        // exceeds the int range.
        return x*x+y*y;
    }
    public float length(){
        return(float)Math.sqrt(sqLength());
    }
    public float distance(Vec2 v){
        // Difference vector, e.g. (4,6) against (1,2) gives (3,4) and distance 5.
        Vec2 lar=new Vec2(x-v.x,y-v.y);
        return lar.length();
    }
 
    public int[] toArray(){
        // A new array is built on each call.
        int[] x={this.x,this.y};
        return x;
    }
}
