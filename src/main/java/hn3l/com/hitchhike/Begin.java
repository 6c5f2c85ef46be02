/*
 * Entry screen offering sign-in, registration and a try-out page, each started by its own button.
 * Only the sign-in button finishes this screen; registration and the try-out page leave it on the
 * back stack so Back returns here.
 */
package hn3l.com.hitchhike;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

public class Begin extends Activity{
    private Button login,regiter;
    private Button shiyong;
 @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
     setContentView(R.layout.loginbegin);
    inint();
}
    private void inint(){
        login= (Button) findViewById(R.id.beginloginbt);
        regiter= (Button) findViewById(R.id.beginregiterbt);
        shiyong= (Button) findViewById(R.id.shiyong);
login.setOnClickListener(new View.OnClickListener() {
    @Override
    public void onClick(View view) {
        Intent intent =new Intent(Begin.this,Loginpage.class);
        startActivity(intent);
        // Finishing here means Back from the login screen does not return to these choices.
        finish();
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }
});

regiter.setOnClickListener(new View.OnClickListener() {
    @Override
    public void onClick(View view) {
        Intent intent =new Intent(Begin.this,Register.class);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }
});

        shiyong.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent =new Intent(Begin.this,Zhuye.class);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        });
    }
}
